package com.dallano.sandstorm.content.world.dungeon;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * {@link DungeonComponent} backed by a vanilla {@code .nbt} structure template
 * placed through the structure template manager.
 *
 * <p>The template is resolved by {@link Identifier} and looked up in the server's
 * {@code StructureTemplateManager}. The placement uses the
 * {@link DungeonRotation} mapped to vanilla {@link Rotation} and is anchored
 * at the component's origin.</p>
 *
 * <p>When the template is missing, the component delegates to {@code fallback}
 * (or fails softly).</p>
 */
public class NbtDungeonComponent implements DungeonComponent {

    private final String id;
    private final Identifier templateId;
    private final int weight;
    private final boolean unique;
    private final Map<DungeonDirection, DungeonSocket> sockets;
    private final DungeonComponent fallback;

    public NbtDungeonComponent(
            String id,
            Identifier templateId,
            int weight,
            boolean unique,
            Map<DungeonDirection, DungeonSocket> sockets,
            DungeonComponent fallback) {
        this.id = id;
        this.templateId = templateId;
        this.weight = weight;
        this.unique = unique;
        // Immutable copy, so later changes to the caller's map do not alter the sockets.
        // Map.copyOf rejects a null map, key or value.
        this.sockets = Map.copyOf(sockets);
        this.fallback = fallback;
    }

    public NbtDungeonComponent(
            String id,
            Identifier templateId,
            int weight,
            boolean unique,
            Map<DungeonDirection, DungeonSocket> sockets) {
        // With no fallback, a missing template places nothing.
        this(id, templateId, weight, unique, sockets, null);
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public int weight() {
        return weight;
    }

    @Override
    public boolean isUnique() {
        return unique;
    }

    @Override
    public DungeonSocket getSocket(DungeonDirection direction) {
        // Any direction with no socket entry counts as SOLID.
        return sockets.getOrDefault(direction, DungeonSocket.SOLID);
    }

    public Identifier templateId() {
        return templateId;
    }

    public DungeonComponent fallback() {
        return fallback;
    }

    @Override
    public void build(ServerLevel level, BlockPos origin, DungeonRotation rotation, RandomSource random, int size) {
        StructureTemplateManager manager = level.getServer().getStructureTemplateManager();
        Optional<StructureTemplate> templateOpt = manager.get(templateId);
        if (templateOpt.isPresent()) {
            StructureTemplate template = templateOpt.get();
            Rotation mcRot = toMinecraftRotation(rotation);
            // The pivot is the centre of the footprint, so a rotated room stays inside its own
            // cell. For example, size 7 gives pivot (3, 0, 3). The placement flag 2 updates
            // clients only and does not notify neighbours.
            StructurePlaceSettings settings = new StructurePlaceSettings()
                    .setRotation(mcRot)
                    .setIgnoreEntities(false)
                    .setRotationPivot(new BlockPos(size / 2, 0, size / 2));
            // Place the template so its min corner aligns with `origin`.
            template.placeInWorld(level, origin, origin, settings, random, 2);
            return;
        }
        // Soft fallback: delegate when a fallback component is set.
        if (fallback != null) {
            // The fallback gets the same origin, rotation and size. With no fallback set, build
            // returns quietly and places nothing.
            fallback.build(level, origin, rotation, random, size);
        }
    }

    public static Rotation toMinecraftRotation(DungeonRotation rotation) {
        // The switch covers every constant, and a null rotation throws.
        return switch (rotation) {
            case NONE -> Rotation.NONE;
            case CLOCKWISE_90 -> Rotation.CLOCKWISE_90;
            case CLOCKWISE_180 -> Rotation.CLOCKWISE_180;
            // Vanilla Rotation has no CLOCKWISE_270, and a quarter turn counter-clockwise gives
            // the same orientation.
            case CLOCKWISE_270 -> Rotation.COUNTERCLOCKWISE_90;
        };
    }
}
