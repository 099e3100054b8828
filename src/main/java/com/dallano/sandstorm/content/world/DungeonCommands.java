/*
 * Registers a /sandstorm command, open only to sources with permission level 2, with one literal
 * subcommand per dungeon. Each generator subcommand rounds the source position down to a block and
 * calls its generator with the source's level. It reports the result and returns the generator's
 * number as the command result. petra_cliff first asks the cliff detector for a site in the
 * source's chunk, builds only when one is found, and otherwise reports failure with result 0.
 */
package com.dallano.sandstorm.content.world;

import com.dallano.sandstorm.content.world.dungeon.AbandonedExcavationHiveDungeon;
import com.dallano.sandstorm.content.world.dungeon.AbandonedMilitaryLabDungeon;
import com.dallano.sandstorm.content.world.dungeon.AncientBunkerComplexDungeon;
import com.dallano.sandstorm.content.world.dungeon.MillennialRepositoryDungeon;
import com.dallano.sandstorm.content.world.dungeon.MountainCliffDetector;
import com.dallano.sandstorm.content.world.dungeon.PetraCliffDungeon;
import com.dallano.sandstorm.content.world.dungeon.SubglacialCryoVaultDungeon;
import com.dallano.sandstorm.content.world.structure.AncientBunkerGenerator;

import java.util.function.BiFunction;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/**
 * Operator commands that build each dungeon at the position where the command runs:
 * {@code /sandstorm <generator>}. The Petra cliff dungeon is built at the cliff site found in the
 * chunk where the command runs.
 */
public final class DungeonCommands {
    private DungeonCommands() {
    }

    public static void initialize() {
        // The requires() check on the root blocks every subcommand beneath it for sources below
        // level 2.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                Commands.literal("sandstorm")
                        .requires(source -> source.hasPermission(2))
                        .then(generator("ancient_bunker_complex", AncientBunkerComplexDungeon::generate))
                        .then(generator("abandoned_excavation_hive", AbandonedExcavationHiveDungeon::generate))
                        .then(generator("abandoned_military_lab", AbandonedMilitaryLabDungeon::generate))
                        .then(generator("subglacial_cryo_vault", SubglacialCryoVaultDungeon::generate))
                        .then(generator("millennial_repository", MillennialRepositoryDungeon::generate))
                        .then(generator("ancient_bunker", false, AncientBunkerGenerator::generate))
                        .then(Commands.literal("petra_cliff").executes(context -> generatePetraCliff(context.getSource())))));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> generator(String name, BiFunction<ServerLevel, BlockPos, Integer> generate) {
        // The default generator reports its room count in the reply.
        return generator(name, true, generate);
    }

    /** The ancient bunker's generator counts no rooms (its number is a fixed rough guess), so its reply names none. */
    private static LiteralArgumentBuilder<CommandSourceStack> generator(String name, boolean countsRooms, BiFunction<ServerLevel, BlockPos, Integer> generate) {
        return Commands.literal(name).executes(context -> {
            CommandSourceStack source = context.getSource();
            BlockPos origin = at(source);
            // Builds in the source's own level, so a command run from another dimension builds
            // there.
            int count = generate.apply(source.getLevel(), origin);
            // The message is built only when sent. Passing true also broadcasts it to other
            // operators.
            source.sendSuccess(() -> Component.literal("Generated " + name + (countsRooms ? " (" + count + " rooms)" : "") + " at "
                    + origin.getX() + " " + origin.getY() + " " + origin.getZ()), true);
            // Brigadier takes this as the command's result, which is what execute store would
            // record.
            return count;
        });
    }

    private static BlockPos at(CommandSourceStack source) {
        Vec3 position = source.getPosition();
        // containing floors each coordinate, so a source at x = -0.5 maps to block -1, not 0.
        return BlockPos.containing(position.x, position.y, position.z);
    }

    /**
     * Looks for a cliff in the source's chunk that fits the facade (width and height) and the
     * default grid behind it (depth), then builds the dungeon facing out of that cliff.
     */
    private static int generatePetraCliff(CommandSourceStack source) {
        ServerLevel level = source.getLevel();
        BlockPos pos = at(source);
        // Depth is rooms times blocks per room: a grid 3 rooms deep at 5 blocks per room would
        // need 15 blocks behind the facade.
        MountainCliffDetector.CliffSite site = MountainCliffDetector.findSuitableCliff(level, level.getChunk(pos),
                PetraCliffDungeon.FACADE_WIDTH, PetraCliffDungeon.FACADE_HEIGHT,
                PetraCliffDungeon.DEFAULT_GRID_DEPTH * PetraCliffDungeon.ROOM_SIZE, 0);
        // A null site means no cliff in the chunk fits; nothing is built and the result is 0.
        if (site == null) {
            source.sendFailure(Component.literal("No cliff in this chunk can hold the Petra cliff dungeon"));
            return 0;
        }
        // The build starts at the site's entrance origin and faces the site's outward direction,
        // not the source position, so it can land elsewhere in the chunk.
        int rooms = PetraCliffDungeon.generate(level, site.entranceOrigin(), site.outwardFacing(),
                PetraCliffDungeon.DEFAULT_GRID_WIDTH, PetraCliffDungeon.DEFAULT_GRID_DEPTH);
        BlockPos at = site.entranceOrigin();
        // The reply names the entrance origin and facing, because these can differ from where the
        // command ran.
        source.sendSuccess(() -> Component.literal("Generated petra_cliff (" + rooms + " rooms) at "
                + at.getX() + " " + at.getY() + " " + at.getZ() + " facing " + site.outwardFacing().getName()), true);
        return rooms;
    }
}
