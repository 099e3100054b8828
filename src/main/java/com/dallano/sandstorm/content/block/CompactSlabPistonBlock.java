/*
 * A compact half-slab piston that pushes up to MAX_PUSH_DEPTH blocks when it is powered and spends
 * stored energy from its CompactSlabPistonBlockEntity on each push. Redstone changes around it
 * call checkIfExtend, which queues block event 0 or 1. triggerEvent rechecks power and then calls
 * moveBlocks, which turns pushed blocks and the head into moving-piston block entities and drops
 * any blocks it destroys. The block state carries FACING, EXTENDED and TOP_SLAB. A smooth stone
 * slab can be fitted or removed by hand, and redstone dust used on the block refills its energy.
 */
package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.block.entity.CompactSlabPistonBlockEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.SignalGetter;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.PistonType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CompactSlabPistonBlock extends BaseEntityBlock {
	public static final EnumProperty<Direction> FACING;
	public static final BooleanProperty EXTENDED;
	/**
	 * Set while a smooth stone slab is fitted on top; it makes the shape full height and makes the
	 * block drop the slab when it is removed.
	 */
	public static final BooleanProperty TOP_SLAB;

	/**
	 * Spent when an extend event is queued; a 200 FE refill, if fully accepted, pays for five
	 * pushes and leaves 25.
	 */
	public static final int ENERGY_PER_PUSH = 35;
	/**
	 * Passed to HeavyPistonStructureResolver both in the pre-check and in the real move, so both
	 * use the same push limit.
	 */
	public static final int MAX_PUSH_DEPTH = 7;

	private final boolean isSticky;

	/**
	 * When retracted, the shape is the lower half, or the whole block once a top slab is fitted.
	 */
	private static final VoxelShape BASE_SHAPE_HALF = Block.box(0.0D, 0.0D, 0.0D, 16.0D, 8.0D, 16.0D);
	private static final VoxelShape BASE_SHAPE_FULL = Block.box(0.0D, 0.0D, 0.0D, 16.0D, 16.0D, 16.0D);
	private static final VoxelShape TOP_SLAB_SHAPE = Block.box(0.0D, 8.0D, 0.0D, 16.0D, 16.0D, 16.0D);

	/**
	 * A 16 by 8 by 4 plate in the lower half, rotated into one shape for each facing; getShape
	 * looks it up by FACING when the piston is extended.
	 */
	private static final Map<Direction, VoxelShape> EXTENDED_SHAPES_HALF = Shapes.rotateAll(Block.box(0.0D, 0.0D, 0.0D, 16.0D, 8.0D, 4.0D));

	public CompactSlabPistonBlock(boolean isSticky, BlockBehaviour.Properties properties) {
		super(properties);
		this.isSticky = isSticky;
		this.registerDefaultState(
			(this.stateDefinition.any())
				.setValue(FACING, Direction.NORTH)
				.setValue(EXTENDED, false)
				.setValue(TOP_SLAB, false)
		);
	}

	public boolean isSticky() {
		return this.isSticky;
	}

	@Override
	protected RenderShape getRenderShape(BlockState state) {
		return RenderShape.MODEL;
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new CompactSlabPistonBlockEntity(pos, state);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
		// The ticker is returned only on the server, so CompactSlabPistonBlockEntity.serverTick
		// never runs on the client.
		if (level.isClientSide()) {
			return null;
		}
		return createTickerHelper(blockEntityType, SandStormBlocks.COMPACT_SLAB_PISTON_BE,
			(lvl, pos, blockState, entity) -> CompactSlabPistonBlockEntity.serverTick(lvl, pos, blockState, entity));
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		boolean hasTopSlab = state.getValue(TOP_SLAB);
		if (state.getValue(EXTENDED)) {
			VoxelShape base = EXTENDED_SHAPES_HALF.get(state.getValue(FACING));
			return hasTopSlab ? Shapes.or(base, TOP_SLAB_SHAPE) : base;
		}
		return hasTopSlab ? BASE_SHAPE_FULL : BASE_SHAPE_HALF;
	}

	@Override
	public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
		if (!level.isClientSide()) {
			// Checked at once, so a piston placed next to a powered source acts without waiting
			// for a neighbour update.
			this.checkIfExtend(level, pos, state);
		}
	}

	@Override
	protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, Orientation orientation, boolean movedByPiston) {
		if (!level.isClientSide()) {
			this.checkIfExtend(level, pos, state);
		}
	}

	@Override
	protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
		// Runs only when a different block is replaced. With no block entity present,
		// checkIfExtend can still queue a retract but cannot spend energy, so it never queues an
		// extend from here.
		if (!oldState.is(state.getBlock()) && !level.isClientSide()) {
			if (level.getBlockEntity(pos) == null) {
				this.checkIfExtend(level, pos, state);
			}
		}
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The piston faces the opposite of the placer's nearest looking direction, pointing back
		// toward them.
		Direction direction = context.getNearestLookingDirection().getOpposite();
		return this.defaultBlockState()
			.setValue(FACING, direction)
			.setValue(EXTENDED, false)
			.setValue(TOP_SLAB, false);
	}

	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		if (!level.isClientSide()) {
			// Sneaking on a fitted slab removes it and drops one; any other empty-hand use shows
			// the energy and slab status.
			if (player.isShiftKeyDown() && state.getValue(TOP_SLAB)) {
				level.setBlock(pos, state.setValue(TOP_SLAB, false), 3);
				popResource(level, pos, new ItemStack(Items.SMOOTH_STONE_SLAB));
				level.playSound(null, pos, SoundEvents.STONE_BREAK, SoundSource.BLOCKS, 1.0F, 1.0F);
				return InteractionResult.SUCCESS;
			}

			BlockEntity be = level.getBlockEntity(pos);
			if (be instanceof CompactSlabPistonBlockEntity pistonBe) {
				String slabStatus = state.getValue(TOP_SLAB) ? "§aAcoplada" : "§7Livre";
				player.sendOverlayMessage(Component.literal(
					"§e⚡ Pistão Meia-Laje: §f" + pistonBe.getEnergy() + " / " + pistonBe.getMaxEnergy() + " FE §7| §bEmpuxo: §f7 blocos §7| §6Laje: " + slabStatus
				));
			}
		}
		// Returns SUCCESS on both sides even when nothing changed.
		return InteractionResult.SUCCESS;
	}

	@Override
	protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
		// Interação para encaixar laje de pedra/slab manual
		if (!state.getValue(TOP_SLAB) && stack.is(Items.SMOOTH_STONE_SLAB)) {
			// The client only reports SUCCESS. The server sets TOP_SLAB and takes one slab unless
			// the player can build instantly.
			if (!level.isClientSide()) {
				level.setBlock(pos, state.setValue(TOP_SLAB, true), 3);
				if (!player.getAbilities().instabuild) {
					stack.shrink(1);
				}
				level.playSound(null, pos, SoundEvents.STONE_PLACE, SoundSource.BLOCKS, 1.0F, 1.0F);
				player.sendOverlayMessage(Component.literal("§aLaje acoplada com sucesso sobre o pistão!"));
			}
			return InteractionResult.SUCCESS;
		}

		// Redstone is applied only while the store is below its maximum. receiveEnergy is called
		// with 200 whatever room remains, and one dust is removed.
		if (stack.is(Items.REDSTONE)) {
			if (!level.isClientSide()) {
				BlockEntity be = level.getBlockEntity(pos);
				if (be instanceof CompactSlabPistonBlockEntity pistonBe) {
					if (pistonBe.getEnergy() < pistonBe.getMaxEnergy()) {
						pistonBe.receiveEnergy(200);
						stack.shrink(1);
						level.playSound(null, pos, SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.BLOCKS, 0.5f, 1.2f);
						player.sendOverlayMessage(Component.literal("§a+200 FE §7(§e" + pistonBe.getEnergy() + " / " + pistonBe.getMaxEnergy() + " FE§7)"));
						return InteractionResult.SUCCESS;
					}
				}
			}
			// Reached on the client, when the store is full or when no block entity is found; the
			// redstone is not used.
			return InteractionResult.CONSUME;
		}
		// Any other item falls back to useWithoutItem.
		return InteractionResult.TRY_WITH_EMPTY_HAND;
	}

	private void checkIfExtend(Level level, BlockPos pos, BlockState state) {
		Direction direction = state.getValue(FACING);
		boolean hasSignal = this.getNeighborSignal(level, pos, direction);
		boolean isExtended = state.getValue(EXTENDED);

		if (hasSignal && !isExtended) {
			// A resolver run here means an extend event is queued only when the push can succeed, and
			// only while the piston holds ENERGY_PER_PUSH, which it spends.
			HeavyPistonStructureResolver resolver = new HeavyPistonStructureResolver(level, pos, direction, true, MAX_PUSH_DEPTH, false);
			// Energy is checked only after the resolver succeeds, so a blocked push costs nothing.
			// If either check fails, nothing is queued until a later neighbour update or placement
			// runs this check again.
			if (resolver.resolve()) {
				BlockEntity be = level.getBlockEntity(pos);
				if (be instanceof CompactSlabPistonBlockEntity pistonBe) {
					if (pistonBe.getEnergy() >= ENERGY_PER_PUSH) {
						pistonBe.consumeEnergy(ENERGY_PER_PUSH);
						level.blockEvent(pos, this, 0, direction.get3DDataValue());
					}
				}
			}
		} else if (!hasSignal && isExtended) {
			// Retracting needs neither energy nor a resolver check.
			level.blockEvent(pos, this, 1, direction.get3DDataValue());
		}
	}

	/**
	 * Checks three sources in turn: each neighbour except the one in front, the piston's own
	 * position asked downward, and each neighbour of the block above except the piston itself.
	 * Power reaching the space above therefore also counts.
	 */
	private boolean getNeighborSignal(SignalGetter level, BlockPos pos, Direction direction) {
		for (Direction dir : Direction.values()) {
			if (dir != direction && level.hasSignal(pos.relative(dir), dir)) {
				return true;
			}
		}
		if (level.hasSignal(pos, Direction.DOWN)) {
			return true;
		}
		BlockPos upPos = pos.above();
		for (Direction dir : Direction.values()) {
			if (dir != Direction.DOWN && level.hasSignal(upPos.relative(dir), dir)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Handles event id 0 (extend) and id 1 (retract), each queued with the facing as its
	 * parameter. On the server, power is checked again first, because it may have changed since
	 * the event was queued.
	 */
	protected boolean triggerEvent(BlockState state, Level level, BlockPos pos, int id, int param) {
		Direction direction = state.getValue(FACING);

		if (!level.isClientSide()) {
			boolean hasSignal = this.getNeighborSignal(level, pos, direction);
			if (hasSignal && id == 1) {
				// A retract that arrives while power has returned only marks the piston extended
				// and moves nothing.
				level.setBlock(pos, state.setValue(EXTENDED, true), 2);
				return false;
			}
			if (!hasSignal && id == 0) {
				return false;
			}
		}

		if (id == 0) {
			// If the structure can no longer be pushed, the extend is abandoned; its energy was
			// already spent in checkIfExtend.
			if (!this.moveBlocks(level, pos, direction, true)) {
				return false;
			}
			level.setBlock(pos, state.setValue(EXTENDED, true), 67);
			level.playSound(null, pos, SoundEvents.PISTON_EXTEND, SoundSource.BLOCKS, 0.5F, 1.2F);
			level.gameEvent(GameEvent.BLOCK_ACTIVATE, pos, GameEvent.Context.of(state));
		} else if (id == 1) {
			level.setBlock(pos, state.setValue(EXTENDED, false), 67);
			BlockPos headPos = pos.relative(direction);

			// A sticky piston pulls only when the block two ahead, just past the head, is not air
			// and can be pushed back toward the piston. Otherwise the head is simply removed.
			if (this.isSticky) {
				BlockPos pullPos = pos.relative(direction, 2);
				BlockState pullState = level.getBlockState(pullPos);
				if (!pullState.isAir() && HeavyKineticPistonBlock.isPushable(pullState, level, pullPos, direction.getOpposite(), false, direction, false)) {
					this.moveBlocks(level, pos, direction, false);
				} else {
					level.removeBlock(headPos, false);
				}
			} else {
				level.removeBlock(headPos, false);
			}
			level.playSound(null, pos, SoundEvents.PISTON_CONTRACT, SoundSource.BLOCKS, 0.5F, 1.2F);
			level.gameEvent(GameEvent.BLOCK_DEACTIVATE, pos, GameEvent.Context.of(state));
		}

		return true;
	}

	/**
	 * Shared by extend and retract. It resolves the structure again, records every pushed block,
	 * then drops and clears every destroyed block. Each push target becomes a moving-piston block
	 * entity, and a moving head is added when extending. Positions that were left behind become
	 * air, and a second pass updates neighbours in the same order the states were recorded.
	 */
	private boolean moveBlocks(Level level, BlockPos pos, Direction direction, boolean extending) {
		BlockPos headPos = pos.relative(direction);
		// On a retract the head is cleared before the structure is resolved.
		if (!extending && level.getBlockState(headPos).is(SandStormBlocks.COMPACT_SLAB_PISTON_HEAD)) {
			level.setBlock(headPos, Blocks.AIR.defaultBlockState(), 276);
		}

		HeavyPistonStructureResolver resolver = new HeavyPistonStructureResolver(level, pos, direction, extending, MAX_PUSH_DEPTH, false);
		if (!resolver.resolve()) {
			return false;
		}

		// map starts with every pushed position. Each position a block moves into is removed
		// below, so what remains are only the vacated positions.
		Map<BlockPos, BlockState> map = new HashMap<>();
		List<BlockPos> toPush = resolver.getToPush();
		List<BlockState> pushStates = new ArrayList<>();

		for (BlockPos pushPos : toPush) {
			BlockState pushState = level.getBlockState(pushPos);
			pushStates.add(pushState);
			map.put(pushPos, pushState);
		}

		List<BlockPos> toDestroy = resolver.getToDestroy();
		// Filled with destroyed blocks first and pushed blocks second, each in reverse list order;
		// the update loops read it back in that same order.
		BlockState[] states = new BlockState[toPush.size() + toDestroy.size()];
		Direction moveDir = extending ? direction : direction.getOpposite();
		int stateIndex = 0;

		// Each destroyed block drops its items, using its block entity if it has one, before it is
		// set to air.
		for (int j = toDestroy.size() - 1; j >= 0; j--) {
			BlockPos destroyPos = toDestroy.get(j);
			BlockState destroyState = level.getBlockState(destroyPos);
			BlockEntity be = level.getBlockEntity(destroyPos);
			dropResources(destroyState, level, destroyPos, be);
			level.setBlock(destroyPos, Blocks.AIR.defaultBlockState(), 18);
			level.gameEvent(GameEvent.BLOCK_DESTROY, destroyPos, GameEvent.Context.of(destroyState));
			states[stateIndex++] = destroyState;
		}

		for (int k = toPush.size() - 1; k >= 0; k--) {
			BlockPos currentPos = toPush.get(k);
			BlockPos targetPos = currentPos.relative(moveDir);
			// This target will hold a moving piston, so it must not be cleared to air later.
			map.remove(targetPos);

			BlockState movingPiston = Blocks.MOVING_PISTON.defaultBlockState()
				.setValue(net.minecraft.world.level.block.piston.MovingPistonBlock.FACING, direction);
			// The moving piston's block entity carries the state recorded before any change, not
			// what is now at the target.
			level.setBlock(targetPos, movingPiston, 324);
			level.setBlockEntity(net.minecraft.world.level.block.piston.MovingPistonBlock.newMovingBlockEntity(
				targetPos, movingPiston, pushStates.get(k), direction, extending, false
			));
			states[stateIndex++] = level.getBlockState(currentPos);
		}

		// The head space receives a moving piston that carries a slab piston head with the same
		// facing and sticky type, marked as coming from the source piston.
		if (extending) {
			BlockState headBase = SandStormBlocks.COMPACT_SLAB_PISTON_HEAD.defaultBlockState()
				.setValue(CompactSlabPistonHeadBlock.FACING, direction)
				.setValue(CompactSlabPistonHeadBlock.TYPE, this.isSticky ? PistonType.STICKY : PistonType.DEFAULT);
			BlockState movingPistonHead = Blocks.MOVING_PISTON.defaultBlockState()
				.setValue(net.minecraft.world.level.block.piston.MovingPistonBlock.FACING, direction)
				.setValue(net.minecraft.world.level.block.piston.MovingPistonBlock.TYPE, this.isSticky ? PistonType.STICKY : PistonType.DEFAULT);
			// Removed so that the air pass cannot overwrite the moving head.
			map.remove(headPos);
			level.setBlock(headPos, movingPistonHead, 324);
			level.setBlockEntity(net.minecraft.world.level.block.piston.MovingPistonBlock.newMovingBlockEntity(
				headPos, movingPistonHead, headBase, direction, true, true
			));
		}

		BlockState airState = Blocks.AIR.defaultBlockState();
		for (BlockPos airPos : map.keySet()) {
			level.setBlock(airPos, airState, 82);
		}

		// Shape updates run only after all air is placed, so neighbours see the final layout.
		for (Map.Entry<BlockPos, BlockState> entry : map.entrySet()) {
			BlockPos entryPos = entry.getKey();
			BlockState entryState = entry.getValue();
			entryState.updateIndirectNeighbourShapes(level, entryPos, 2);
			airState.updateNeighbourShapes(level, entryPos, 2);
			airState.updateIndirectNeighbourShapes(level, entryPos, 2);
		}

		Orientation orientation = net.minecraft.world.level.redstone.ExperimentalRedstoneUtils.initialOrientation(
			level, resolver.getPushDirection(), null
		);

		// Reset so the recorded states are read back from the start: destroyed blocks first, then
		// pushed blocks.
		stateIndex = 0;
		for (int m = toDestroy.size() - 1; m >= 0; m--) {
			BlockState destroyedState = states[stateIndex++];
			BlockPos dPos = toDestroy.get(m);
			// Removal side effects of destroyed blocks run only when the level is a ServerLevel.
			if (level instanceof ServerLevel serverLevel) {
				destroyedState.affectNeighborsAfterRemoval(serverLevel, dPos, false);
			}
			destroyedState.updateIndirectNeighbourShapes(level, dPos, 2);
			level.updateNeighborsAt(dPos, destroyedState.getBlock(), orientation);
		}

		for (int n = toPush.size() - 1; n >= 0; n--) {
			BlockPos pPos = toPush.get(n);
			BlockState pState = states[stateIndex++];
			level.updateNeighborsAt(pPos, pState.getBlock(), orientation);
		}

		if (extending) {
			level.updateNeighborsAt(headPos, SandStormBlocks.COMPACT_SLAB_PISTON_HEAD, orientation);
		}

		return true;
	}

	@Override
	protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
		// Acts only when a different block replaces this piston. An extended piston removes its
		// head only if that head faces the same way, and a fitted slab is dropped.
		if (state.getValue(EXTENDED) && !level.getBlockState(pos).is(this)) {
			BlockPos headPos = pos.relative(state.getValue(FACING));
			BlockState headState = level.getBlockState(headPos);
			if (headState.is(SandStormBlocks.COMPACT_SLAB_PISTON_HEAD) && headState.getValue(FACING) == state.getValue(FACING)) {
				level.removeBlock(headPos, false);
			}
		}
		if (state.getValue(TOP_SLAB) && !level.getBlockState(pos).is(this)) {
			popResource(level, pos, new ItemStack(Items.SMOOTH_STONE_SLAB));
		}
		super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);
	}

	protected BlockState rotate(BlockState state, Rotation rotation) {
		return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
	}

	protected BlockState mirror(BlockState state, Mirror mirror) {
		// Mirroring reuses rotate, with the rotation that the mirror maps the current facing to.
		return state.rotate(mirror.getRotation(state.getValue(FACING)));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING, EXTENDED, TOP_SLAB);
	}

	@Override
	protected boolean isPathfindable(BlockState state, PathComputationType pathComputationType) {
		// Mobs never treat this block as pathfindable, in any state.
		return false;
	}

	static {
		FACING = DirectionalBlock.FACING;
		EXTENDED = BlockStateProperties.EXTENDED;
		TOP_SLAB = BooleanProperty.create("top_slab");
	}
}
