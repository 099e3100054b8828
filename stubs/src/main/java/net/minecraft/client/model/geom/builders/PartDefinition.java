// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

/** A part before baking: its boxes, its pose and its named children. */
public class PartDefinition {
    private final List<ModelPart.Cube> cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<ModelPart.Cube> cubes, PartPose pose) {
        this.cubes = cubes;
        this.pose = pose;
    }

    public PartDefinition addOrReplaceChild(String name, CubeListBuilder builder, PartPose pose) {
        PartDefinition child = new PartDefinition(List.copyOf(builder.cubes()), pose);
        children.put(name, child);
        return child;
    }

    public ModelPart bake(int textureWidth, int textureHeight) {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((name, child) -> baked.put(name, child.bake(textureWidth, textureHeight)));
        // Only the children get the texture size; the cubes stay as built, unlike Minecraft, which
        // bakes them with it.
        ModelPart part = new ModelPart(cubes, baked);
        part.setInitialPose(pose);
        return part;
    }
}
