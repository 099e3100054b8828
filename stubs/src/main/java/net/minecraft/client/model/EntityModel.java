// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

/** A model built on its baked part tree and posed from a render state. */
public abstract class EntityModel<S extends EntityRenderState> {
    protected final ModelPart root;

    protected EntityModel(ModelPart root) {
        this.root = root;
    }

    public ModelPart root() {
        return root;
    }

    /** Every part goes back to its baked pose; subclasses pose the parts from the state after this. */
    public void setupAnim(S state) {
        root.getAllParts().forEach(ModelPart::resetPose);
    }
}
