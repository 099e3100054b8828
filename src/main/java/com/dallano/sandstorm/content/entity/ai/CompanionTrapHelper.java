/*
 * Static checks shared by the companion pathfinding code: one decides whether an entity counts as
 * a tamed companion, and the others classify block states as spike traps or as any trap or hazard.
 * Classification uses instanceof on the block, so subclasses of the listed trap blocks match too,
 * while a few vanilla blocks and the trapdoor tag are matched by state.
 */
package com.dallano.sandstorm.content.entity.ai;

import com.dallano.sandstorm.content.block.CollapsibleTrapdoorBlock;
import com.dallano.sandstorm.content.block.CorrosiveChitinSpikeWallBlock;
import com.dallano.sandstorm.content.block.CrushingSpikeGateBlock;
import com.dallano.sandstorm.content.block.CryoFreezeMineBlock;
import com.dallano.sandstorm.content.block.ElectrifiedSpikeBarrierBlock;
import com.dallano.sandstorm.content.block.FiberglassSpikesBlock;
import com.dallano.sandstorm.content.block.KineticEjectorTrapBlock;
import com.dallano.sandstorm.content.block.KineticFloorSpikesBlock;
import com.dallano.sandstorm.content.block.MicroSingularityTrapBlock;
import com.dallano.sandstorm.content.block.NaniteQuicksandBlock;
import com.dallano.sandstorm.content.block.NaniteWebSnareBlock;
import com.dallano.sandstorm.content.block.NeurotoxicSpikesBlock;
import com.dallano.sandstorm.content.block.PiezoShockTrapBlock;
import com.dallano.sandstorm.content.block.RetractableSpikeWallBlock;
import com.dallano.sandstorm.content.block.SerratedJawTrapBlock;
import com.dallano.sandstorm.content.block.SubglacialIceSpikeBlock;
import com.dallano.sandstorm.content.block.ThermalVentTrapBlock;
import com.dallano.sandstorm.content.block.TitaniumSpikeWallBlock;
import com.dallano.sandstorm.content.entity.OverridableMachine;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class CompanionTrapHelper {

    /**
     * Tamable animals and horses use their own tame flags, and overridable machines their override
     * flag. Order matters: a TamableAnimal that is also an OverridableMachine, such as
     * WaterwingEntity, is answered by the first branch, which agrees because its isOverridden
     * returns isTame. Any other entity is false.
     */
    public static boolean isTamedCompanion(Entity entity) {
        if (entity instanceof TamableAnimal tamable) {
            return tamable.isTame();
        }
        if (entity instanceof AbstractHorse horse) {
            return horse.isTamed();
        }
        if (entity instanceof OverridableMachine om) {
            return om.isOverridden();
        }
        return false;
    }

    public static boolean isSpikeTrapBlock(BlockState state) {
        // Null and air are never traps, which lets callers pass states from unloaded or empty
        // positions.
        if (state == null || state.isAir()) {
            return false;
        }
        Block block = state.getBlock();
        return block instanceof KineticFloorSpikesBlock
                || block instanceof NeurotoxicSpikesBlock
                || block instanceof FiberglassSpikesBlock
                || block instanceof SubglacialIceSpikeBlock
                || block instanceof TitaniumSpikeWallBlock
                || block instanceof RetractableSpikeWallBlock
                || block instanceof ElectrifiedSpikeBarrierBlock
                || block instanceof CorrosiveChitinSpikeWallBlock
                || block instanceof CrushingSpikeGateBlock;
    }

    /**
     * Everything isSpikeTrapBlock accepts, plus the other trap blocks, every block in the vanilla
     * trapdoors tag, cactus, sweet berry bushes and pointed dripstone.
     */
    public static boolean isTrapOrHazardBlock(BlockState state) {
        if (state == null || state.isAir()) {
            return false;
        }
        if (isSpikeTrapBlock(state)) {
            return true;
        }
        Block block = state.getBlock();
        return block instanceof SerratedJawTrapBlock
                || block instanceof PiezoShockTrapBlock
                || block instanceof CryoFreezeMineBlock
                || block instanceof ThermalVentTrapBlock
                || block instanceof KineticEjectorTrapBlock
                || block instanceof MicroSingularityTrapBlock
                || block instanceof NaniteWebSnareBlock
                || block instanceof NaniteQuicksandBlock
                || block instanceof CollapsibleTrapdoorBlock
                || state.is(BlockTags.TRAPDOORS)
                || state.is(Blocks.CACTUS)
                || state.is(Blocks.SWEET_BERRY_BUSH)
                || state.is(Blocks.POINTED_DRIPSTONE);
    }
}
