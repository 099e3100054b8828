// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.model.geom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/** A baked part: its boxes, its pose (kept and changeable), its visibility and its children. */
public final class ModelPart {
    /** A box in pixels: corner, size, texture offset and inflation. */
    public record Cube(float minX, float minY, float minZ, float width, float height, float depth, int texU, int texV, float grow) {
    }

    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public boolean visible = true;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public void setPos(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The pose it was baked with; resetPose returns to it. */
    public void setInitialPose(PartPose pose) {
        this.initialPose = pose;
        loadPose(pose);
    }

    public void resetPose() {
        loadPose(initialPose);
    }

    /** This part and every part below it. */
    public List<ModelPart> getAllParts() {
        List<ModelPart> parts = new ArrayList<>();
        parts.add(this);
        children.values().forEach(child -> parts.addAll(child.getAllParts()));
        return parts;
    }

    public void loadPose(PartPose pose) {
        x = pose.x();
        y = pose.y();
        z = pose.z();
        xRot = pose.xRot();
        yRot = pose.yRot();
        zRot = pose.zRot();
    }
}
