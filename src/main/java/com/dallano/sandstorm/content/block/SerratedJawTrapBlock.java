package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.entity.ai.CompanionTrapHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Armadilha de Mandíbula Serrada.
 *
 * <p>Companheiros domesticados (ver {@link CompanionTrapHelper#isTamedCompanion})
 * não disparam a armadilha.</p>
 *
 * <p><b>Mecânica:</b></p>
 * <ul>
 *   <li>Armado por padrão ({@code SNAPPED=false})</li>
 *   <li>Ao ser pisado por entidade não-Companheiro: fecha as mandíbulas,
 *       causa dano e aplica Slowness VII</li>
 *   <li>Redstone signal: também pode ser disparado</li>
 *   <li>Reutilizável: agacha + clique direito para rearmar</li>
 * </ul>
 */
public class SerratedJawTrapBlock extends Block {

    public static final BooleanProperty SNAPPED =
            BooleanProperty.create("snapped");

    public static final EnumProperty<Direction> FACING =
            BlockStateProperties.HORIZONTAL_FACING;

    private static final VoxelShape SHAPE_OPEN = Block.box(1, 0, 1, 15, 2, 15);
    /**
     * The snapped shape is narrower but taller (8 px against 2 px), so closing the jaws grows the
     * box upward.
     */
    private static final VoxelShape SHAPE_SNAPPED = Block.box(2, 0, 2, 14, 8, 14);

    public SerratedJawTrapBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(SNAPPED, false)
                .setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SNAPPED, FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces back toward the player who placed it.
        Direction facing = context.getHorizontalDirection().getOpposite();
        return defaultBlockState().setValue(FACING, facing).setValue(SNAPPED, false);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(SNAPPED) ? SHAPE_SNAPPED : SHAPE_OPEN;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Collision matches the outline, so snapping also changes what entities collide with.
        return state.getValue(SNAPPED) ? SHAPE_SNAPPED : SHAPE_OPEN;
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effectApplier, boolean precise) {
        // Both entityInside and stepOn feed the same handler. While snapped, every call renews the
        // hold and the short slowness for as long as the entity stays in contact.
        handleEntityInteraction(level, pos, state, entity);
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        super.stepOn(level, pos, state, entity);
        handleEntityInteraction(level, pos, state, entity);
    }

    // ── Lógica principal de interação ────────────────────────────────────────

    /**
     * Se a entidade for um companheiro domesticado, não faz nada. Caso contrário,
     * dispara a armadilha se estiver armada, ou prende a entidade se já estiver fechada.
     * A entidade pode ser {@code null} (disparo por redstone).
     */
    private void handleEntityInteraction(Level level, BlockPos pos, BlockState state, Entity entity) {
        // The companion check runs before the snapped check, so companions neither trigger an
        // armed trap nor get held by a snapped one.
        if (entity instanceof LivingEntity livingEntity
                && CompanionTrapHelper.isTamedCompanion(livingEntity)) {
            // Companheiro domesticado não dispara a armadilha
            return;
        }

        // Apenas dispara se estiver armada (não-snapped)
        if (!state.getValue(SNAPPED)) {
            // Fecha o bloco
            level.setBlock(pos, state.setValue(SNAPPED, true), 3);

            // Som de trap de ferro + estalo mecânico
            level.playSound(null, pos, SoundEvents.IRON_TRAPDOOR_CLOSE,
                    SoundSource.BLOCKS, 1.0f, 0.7f);
            // Both sounds play on whichever side runs this. Passing a null player sends them to
            // everyone nearby, including the victim.
            level.playSound(null, pos, SoundEvents.ANVIL_LAND,
                    SoundSource.BLOCKS, 0.4f, 1.8f);

            // Damage, hold and slowness on the first snap happen only on the server. With a null
            // entity (redstone) the trap just closes, makes sounds and shows particles. Slowness
            // amplifier 6 is level VII, for 80 ticks (4 s).
            if (!level.isClientSide() && level instanceof ServerLevel serverLevel) {
                // Partículas de impacto
                serverLevel.sendParticles(
                        ParticleTypes.CRIT,
                        pos.getX() + 0.5, pos.getY() + 0.2, pos.getZ() + 0.5,
                        12, 0.2, 0.1, 0.2, 0.1);

                // Aplica dano e Slowness VII ao alvo
                if (entity instanceof LivingEntity livingEntity) {
                    // 4.5 corações (9 HP) de dano
                    livingEntity.hurtServer(serverLevel, serverLevel.damageSources().generic(), 9.0f);

                    // Prende a entidade no bloco
                    livingEntity.makeStuckInBlock(state, new Vec3(0.01D, 0.01D, 0.01D));

                    // Slowness VII
                    livingEntity.addEffect(new MobEffectInstance(
                            MobEffects.SLOWNESS, 80, 6, false, false, false));
                }
            }
        } else {
            // Já disparada — apenas prende e aplica o slowness
            if (entity instanceof LivingEntity livingEntity) {
                // The hold uses the state as it was before the snap; nothing here depends on
                // SNAPPED.
                livingEntity.makeStuckInBlock(state, new Vec3(0.01D, 0.01D, 0.01D));
                // 20 ticks (1 s), reapplied on each contact, so it lasts only while the entity
                // keeps touching the trap.
                livingEntity.addEffect(new MobEffectInstance(
                        MobEffects.SLOWNESS, 20, 6, false, false, false));
            }
        }
    }

    /**
     * Agachar + clique direito na armadilha disparada: rearma.
     * Clique direito na armadilha armada: dispara-a no próprio jogador.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // Shift only rearms a trap that has already snapped. Shift-clicking an armed trap falls to
        // the next branch and springs it on the player.
        if (state.getValue(SNAPPED) && player.isShiftKeyDown()) {
            // Rearma manualmente (resetar após ser disparada)
            level.setBlock(pos, state.setValue(SNAPPED, false), 3);
            level.playSound(null, pos, SoundEvents.IRON_TRAPDOOR_OPEN,
                    SoundSource.BLOCKS, 0.8f, 1.2f);
            // Rearming resets only SNAPPED; FACING stays as placed.
            return InteractionResult.SUCCESS;
        } else if (!state.getValue(SNAPPED)) {
            // Armadilha armada — dispara no jogador que clicou
            handleEntityInteraction(level, pos, state, player);
            return InteractionResult.SUCCESS;
        }
        // A snapped trap clicked without shift passes, so other handling can take the click.
        return InteractionResult.PASS;
    }

    // ── Redstone ─────────────────────────────────────────────────────────────

    /**
     * Suporte a sinal redstone: ao receber sinal, dispara a armadilha.
     */
    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos,
                                   Block neighborBlock,
                                   Orientation orientation,
                                   boolean movedByPiston) {
        // The parent runs first; the trap logic only adds to it.
        super.neighborChanged(state, level, pos, neighborBlock, orientation, movedByPiston);

        // This checks whether power is present now, not for a rising edge. A trap rearmed while
        // still powered snaps again at the next neighbor update.
        if (!level.isClientSide() && level.hasNeighborSignal(pos) && !state.getValue(SNAPPED)) {
            // Signal de redstone dispara a armadilha (sem exigir entidade)
            handleEntityInteraction(level, pos, state, null);
        }
    }
}
