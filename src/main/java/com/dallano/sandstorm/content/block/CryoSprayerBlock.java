/*
 * Runs a directional, redstone-driven freezing spray that reaches up to five blocks ahead of the
 * block's front face. A rising redstone edge sprays once at once and then schedules a tick every 6
 * game ticks, which sprays again for as long as the POWERED state stays true. Each spray turns
 * water into packed ice, lava into obsidian and fire into air, and damages, freezes and slows
 * living entities in its path. On the client, the same POWERED flag drives a stream of snowflake
 * particles from the front face.
 */
package com.dallano.sandstorm.content.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.AABB;

public class CryoSprayerBlock extends Block {
  public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
  public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

  public CryoSprayerBlock(BlockBehaviour.Properties properties) {
    super(properties);
    // Default state faces north and is unpowered, so a freshly set block does not spray until it
    // sees a signal change.
    registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(POWERED, false));
  }

  @Override
  protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    builder.add(FACING, POWERED);
  }

  @Override
  public BlockState getStateForPlacement(BlockPlaceContext context) {
    // The block faces opposite to where the placer looks, so the spraying face points back toward
    // the player who placed it.
    return defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
  }

  @Override
  protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, Orientation orientation, boolean movedByPiston) {
    // Only the server reacts, which is what makes the ServerLevel cast below hold.
    if (level.isClientSide()) return;
    boolean hasSignal = level.hasNeighborSignal(pos);
    // Acts only on an edge: a signal that stays on or stays off changes nothing, so repeated
    // neighbour updates do not stack extra scheduled ticks.
    if (hasSignal != state.getValue(POWERED)) {
      level.setBlock(pos, state.setValue(POWERED, hasSignal), Block.UPDATE_ALL);
      if (hasSignal) {
        performCryoSpray((ServerLevel) level, pos, state.getValue(FACING));
        // This starts the repeat loop that tick() keeps going.
        level.scheduleTick(pos, this, 6);
      }
    }
  }

  @Override
  protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    // A falling edge has already stored POWERED=false, so the next scheduled tick skips the spray
    // and does not reschedule, which ends the loop.
    if (state.getValue(POWERED)) {
      performCryoSpray(level, pos, state.getValue(FACING));
      level.scheduleTick(pos, this, 6);
    }
  }

  @Override
  public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
    if (!state.getValue(POWERED)) return;

    Direction facing = state.getValue(FACING);
    // An offset of 0.55 from the centre puts the particle origin just outside the front face, for
    // example z = pos.z + 0.5 - 0.55 when facing north.
    double startX = pos.getX() + 0.5 + facing.getStepX() * 0.55;
    double startY = pos.getY() + 0.5 + facing.getStepY() * 0.55;
    double startZ = pos.getZ() + 0.5 + facing.getStepZ() * 0.55;

    for (int i = 0; i < 6; i++) {
      // Speed along the facing is 0.25 to 0.40, plus up to ±0.04 of jitter on each axis, giving a
      // narrow cone.
      double speed = 0.25 + random.nextDouble() * 0.15;
      double vx = facing.getStepX() * speed + (random.nextDouble() - 0.5) * 0.08;
      double vy = facing.getStepY() * speed + (random.nextDouble() - 0.5) * 0.08;
      double vz = facing.getStepZ() * speed + (random.nextDouble() - 0.5) * 0.08;
      level.addParticle(ParticleTypes.SNOWFLAKE, startX, startY, startZ, vx, vy, vz);
    }
  }

  private void performCryoSpray(ServerLevel level, BlockPos pos, Direction facing) {
    level.playSound(null, pos, SoundEvents.SNOW_GOLEM_SHOOT, SoundSource.BLOCKS, 1.2F, 1.6F);

    // The beam checks the cells at distances 1 through 5 in front of the block and stops early at
    // the first solid one.
    for (int distance = 1; distance <= 5; distance++) {
      BlockPos targetPos = pos.relative(facing, distance);
      BlockState targetState = level.getBlockState(targetPos);

      // Transform blocks
      if (targetState.is(Blocks.WATER)) {
        // targetState keeps the pre-change state, so a cell converted here is still judged by its
        // old state at the solid check below and does not stop the beam.
        level.setBlock(targetPos, Blocks.PACKED_ICE.defaultBlockState(), Block.UPDATE_ALL);
      } else if (targetState.is(Blocks.LAVA)) {
        level.setBlock(targetPos, Blocks.OBSIDIAN.defaultBlockState(), Block.UPDATE_ALL);
      } else if (targetState.is(Blocks.FIRE) || targetState.is(Blocks.SOUL_FIRE)) {
        level.setBlock(targetPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
      }

      // Freeze entities in beam
      AABB sprayBounds = new AABB(targetPos).inflate(0.2);
      List<LivingEntity> victims = level.getEntitiesOfClass(LivingEntity.class, sprayBounds);
      for (LivingEntity victim : victims) {
        victim.hurtServer(level, level.damageSources().freeze(), 3.0F);
        // Frozen ticks rise by 100 per spray but are capped at 80 above the freeze threshold; with
        // a threshold of 140, a fresh target goes 0, 100, 200, then stays at 220.
        victim.setTicksFrozen(Math.min(victim.getTicksRequiredToFreeze() + 80, victim.getTicksFrozen() + 100));
        // Amplifier 1 is Slowness II, lasting 80 ticks.
        victim.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 80, 1));
      }

      // Stop at solid blocks
      if (targetState.isSolid() && !targetState.is(Blocks.WATER) && !targetState.is(Blocks.LAVA)) break;
    }
  }
}
