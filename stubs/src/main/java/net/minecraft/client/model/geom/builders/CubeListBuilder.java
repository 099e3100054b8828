// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

/** Collects boxes; each box takes the texture offset set last. */
public class CubeListBuilder {
    private final List<ModelPart.Cube> cubes = new ArrayList<>();
    private int texU;
    private int texV;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        this.texU = u;
        this.texV = v;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) {
        return addBox(x, y, z, width, height, depth, CubeDeformation.NONE);
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth, CubeDeformation deformation) {
        // The cube is stored ready-made, while Minecraft keeps a cube definition and builds it at
        // bake time with the texture size.
        cubes.add(new ModelPart.Cube(x, y, z, width, height, depth, texU, texV, deformation.grow()));
        return this;
    }

    List<ModelPart.Cube> cubes() {
        return cubes;
    }
}
