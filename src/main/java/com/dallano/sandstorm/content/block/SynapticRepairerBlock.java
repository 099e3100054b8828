/*
 * Places a repairer that faces the player and owns a SynapticRepairerBlockEntity, which holds the
 * fluid tank and one stored item and is ticked only on the server. A right click is handled in a
 * fixed order: a synaptic fluid bucket fills the tank, then a stored item is taken back, then a
 * damaged held item is inserted. Every click that reaches the block entity on the server ends by
 * sending the player a status line with the item and fluid amount.
 */
package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.block.entity.SynapticRepairerBlockEntity;
import com.dallano.sandstorm.content.item.SandStormItems;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Reparador Sináptico — repara itens danificados usando Fluido Sináptico.
 *
 * <p>Interage com o jogador via clique direito:</p>
 * <ul>
 *   <li>Clique com Balde de Fluido Sináptico → injeta 1000 mB no tanque, se houver espaço</li>
 *   <li>Clique com item danificado (com o reparador vazio) → insere o item para reparo</li>
 *   <li>Mão vazia ou Shift + clique direito → retira o item de volta para o inventário</li>
 * </ul>
 */
public class SynapticRepairerBlock extends Block implements EntityBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public SynapticRepairerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front turns back toward the player who places it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed repairer gets its own entity, which keeps the tank level and the stored
        // item.
        return new SynapticRepairerBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returning null on the client means the repairer's logic runs only on the server.
        if (level.isClientSide()) return null;
        // The lambda also checks for ServerLevel, because serverTick requires one.
        return createTickerHelper(type, SandStormBlocks.SYNAPTIC_REPAIRER_BE,
                (tickLevel, pos, tickState, blockEntity) -> {
                    if (tickLevel instanceof ServerLevel serverLevel) {
                        SynapticRepairerBlockEntity.serverTick(serverLevel, pos, tickState, blockEntity);
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private static <E extends BlockEntity, A extends BlockEntity> BlockEntityTicker<A> createTickerHelper(
            BlockEntityType<A> serverType, BlockEntityType<E> expectedType,
            BlockEntityTicker<? super E> ticker) {
        // Hands back the ticker only when the asked-for type is the repairer's registered type;
        // the unchecked cast holds because the two types are then the same object.
        return expectedType == serverType ? (BlockEntityTicker<A>) ticker : null;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // On the client nothing changes and the click is still reported as handled; the server
        // makes every change.
        if (!level.isClientSide()) {
            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof SynapticRepairerBlockEntity repairer) {
                // 1. Verificar clique com balde de Fluido Sináptico
                if (stack.is(SandStormItems.SYNAPTIC_FLUID_BUCKET)) {
                    // Free room in the tank. A bucket is accepted only when all 1000 mB fit: with
                    // a capacity of 4000 and 3500 stored, the room is 500, so the bucket is
                    // refused and the click falls through to the item checks below.
                    int space = repairer.getMaxCapacity() - repairer.getFluidAmount();
                    if (space >= 1000) {
                        repairer.insertFluid(1000);
                        // Players in creative mode keep their full bucket and get no empty one.
                        if (!player.getAbilities().instabuild) {
                            stack.shrink(1);
                            ItemStack bucket = new ItemStack(Items.BUCKET);
                            // When the inventory cannot take the empty bucket, it is dropped at
                            // the player instead.
                            if (!player.getInventory().add(bucket)) {
                                player.drop(bucket, false);
                            }
                        }
                        sendTelemetry(player, repairer);
                        return InteractionResult.SUCCESS;
                    }
                }

                // 2. Verificar interação de Reparo de Itens
                if (!repairer.getStoredItem().isEmpty()) {
                    // Retirar o item se tiver mão vazia ou se estiver agachado
                    if (stack.isEmpty() || player.isShiftKeyDown()) {
                        // The stored stack is cleared from the repairer before it goes to the
                        // player, so the item is never held in two places.
                        ItemStack storedItem = repairer.getStoredItem();
                        repairer.setStoredItem(ItemStack.EMPTY);
                        if (!player.getInventory().add(storedItem)) {
                            player.drop(storedItem, false);
                        }
                        sendTelemetry(player, repairer);
                        return InteractionResult.SUCCESS;
                    }
                } else if (!stack.isEmpty() && stack.isDamaged()) {
                    // Inserir item danificado para reparo
                    ItemStack toInsert = stack.split(1);
                    // split(1) takes one item off the held stack, so a stack of three leaves two
                    // in the hand and one inside the repairer.
                    repairer.setStoredItem(toInsert);
                    sendTelemetry(player, repairer);
                    return InteractionResult.SUCCESS;
                }

                // Any other click, such as an undamaged item on an empty repairer or a held item
                // without sneaking while one is stored, changes nothing but still shows the status
                // and uses up the click.
                sendTelemetry(player, repairer);
                return InteractionResult.SUCCESS;
            }
        }
        // Also reached when no repairer entity exists at the position.
        return InteractionResult.SUCCESS;
    }

    /**
     * Builds one of two status lines: with an item stored, its name, its getDamageValue (damage
     * taken so far, despite the variable name) and the fluid amount; when empty, the fluid amount
     * against the tank's capacity.
     */
    private void sendTelemetry(Player player, SynapticRepairerBlockEntity repairer) {
        if (!repairer.getStoredItem().isEmpty()) {
            ItemStack item = repairer.getStoredItem();
            int remainingDurability = item.getDamageValue();
            Component msg = Component.literal("[REPARADOR] ").withStyle(ChatFormatting.DARK_AQUA)
                    .append(Component.literal(item.getHoverName().getString() + " ").withStyle(ChatFormatting.YELLOW))
                    .append(Component.literal("(Dano: " + remainingDurability + ") | ").withStyle(ChatFormatting.GRAY))
                    .append(Component.literal(repairer.getFluidAmount() + " mB").withStyle(ChatFormatting.AQUA));
            player.sendOverlayMessage(msg);
        } else {
            Component msg = Component.literal("[REPARADOR] ").withStyle(ChatFormatting.DARK_AQUA)
                    .append(Component.literal("Vazio | ").withStyle(ChatFormatting.GRAY))
                    .append(Component.literal(repairer.getFluidAmount() + " / " + repairer.getMaxCapacity() + " mB").withStyle(ChatFormatting.AQUA));
            player.sendOverlayMessage(msg);
        }
    }
}
