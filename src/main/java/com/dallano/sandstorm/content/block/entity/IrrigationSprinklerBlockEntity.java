/*
 * Turns sand-type ground near an active sprinkler into dirt, dirt into grass, and grass into small
 * plants. setActive is called from outside the class. It stores the on flag and a pressure radius,
 * reflects the flag in the block state and clients, and the two values are saved with the block.
 * serverTick sends a rotating splash particle every third tick and runs performTerraforming every
 * twentieth tick. That pass samples random columns inside a circle of the radius, finds ground
 * near the sprinkler's height, requires a clear spray path, and changes at most one block.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.content.block.IrrigationHoseBlock;
import com.dallano.sandstorm.content.block.IrrigationSprinklerBlock;
import com.dallano.sandstorm.content.block.SandStormBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class IrrigationSprinklerBlockEntity extends BlockEntity {
	/**
	 * active and pressureRadius change only through setActive or loading; both must be set (active
	 * true, radius above zero) before serverTick does anything but count ticks.
	 */
	private boolean active = false;
	private int pressureRadius = 0;
	/**
	 * Not saved, so after a reload the every-3 and every-20 cadences restart from zero rather than
	 * following game time.
	 */
	private int tickCounter = 0;

	public IrrigationSprinklerBlockEntity(BlockPos worldPosition, BlockState blockState) {
		super(SandStormBlocks.IRRIGATION_SPRINKLER_BE, worldPosition, blockState);
	}

	public boolean isActive() { return active; }
	public int getPressureRadius() { return pressureRadius; }

	public void setActive(boolean active, int pressureRadius) {
		// Both values are compared before assignment so a repeated call with the same values marks
		// nothing dirty and sends no update.
		boolean changed = this.active != active || this.pressureRadius != pressureRadius;
		this.active = active;
		this.pressureRadius = pressureRadius;
		if (changed) {
			setChanged();
			// Only the server touches the block state; on the client the values are just stored.
			if (level != null && !level.isClientSide()) {
				BlockState state = getBlockState();
				// If the ACTIVE property differs, setting the new state with flag 3 updates
				// neighbors and clients at once; otherwise only the radius changed, so
				// sendBlockUpdated is needed to push it to clients through getUpdatePacket.
				if (state.hasProperty(IrrigationSprinklerBlock.ACTIVE) && state.getValue(IrrigationSprinklerBlock.ACTIVE) != active) {
					level.setBlock(this.worldPosition, state.setValue(IrrigationSprinklerBlock.ACTIVE, active), 3);
				} else {
					level.sendBlockUpdated(this.worldPosition, state, state, 3);
				}
			}
		}
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, IrrigationSprinklerBlockEntity be) {
		be.tickCounter++;
		if (be.active && be.pressureRadius > 0 && level instanceof ServerLevel sl && be.tickCounter % 3 == 0) {
			// Cheap water arc effect radiating outward
			double angle = (be.tickCounter * 0.45) % (Math.PI * 2);
			// The angle advances 0.45 rad per tick, so 1.35 rad between bursts; at tick 3, dx ≈
			// 0.22·cos(1.35) ≈ 0.05 and dz ≈ 0.22·sin(1.35) ≈ 0.21, passed as the particle spread
			// so the splash leans around a circle.
			double dx = Math.cos(angle) * 0.22;
			double dz = Math.sin(angle) * 0.22;
			sl.sendParticles(ParticleTypes.SPLASH, pos.getX() + 0.5, pos.getY() + 0.85, pos.getZ() + 0.5, 3, dx, 0.12, dz, 0.08);
		}

		// The terraform pass runs once per 20 ticks and only while active with a positive radius.
		if (be.tickCounter % 20 != 0 || !be.active || be.pressureRadius <= 0) return;
		if (!(level instanceof ServerLevel sl)) return;
		be.performTerraforming(sl, pos);
	}

	private void performTerraforming(ServerLevel sl, BlockPos origin) {
		RandomSource rng = sl.getRandom();
		int r = this.pressureRadius;
		// Attempts are clamped to 2..6: radius 1 gives max(2, 0) = 2, radius 8 gives 4, radius 20
		// gives 6.
		int attempts = Math.max(2, Math.min(6, r / 2));

		for (int i = 0; i < attempts; i++) {
			// nextInt(2r+1) - r yields -r..r inclusive; for r = 3 that is -3..3. A rejected sample
			// uses up its attempt and is not retried.
			int dx = rng.nextInt(r * 2 + 1) - r;
			int dz = rng.nextInt(r * 2 + 1) - r;
			// For r = 3, the corner (3, 3) gives 18 > 9 and is skipped, keeping the sampled area
			// round.
			if (dx * dx + dz * dz > r * r) continue; // circular pressure field
			// The sprinkler's own column is never changed.
			if (dx == 0 && dz == 0) continue;

			int x = origin.getX() + dx;
			int z = origin.getZ() + dz;
			// Find a solid surface block at this X/Z
			BlockPos surface = findGroundSurface(sl, x, origin.getY(), z);
			// Null means no qualifying ground in the scanned height band or the column is not
			// loaded.
			if (surface == null) continue;

			// Line-of-sight obstacle check
			if (!hasLineOfSight(sl, origin, surface)) continue;

			// Despite its name, this is the surface block itself, not the one beneath it.
			BlockState below = sl.getBlockState(surface);

			// Arid blocks -> dirt
			if (isAridBlock(below)) {
				sl.setBlock(surface, Blocks.DIRT.defaultBlockState(), 3);
				sl.sendParticles(ParticleTypes.HAPPY_VILLAGER, surface.getX() + 0.5, surface.getY() + 1.1, surface.getZ() + 0.5, 5, 0.3, 0.1, 0.3, 0.05);
				sl.sendParticles(ParticleTypes.SPLASH, surface.getX() + 0.5, surface.getY() + 1.05, surface.getZ() + 0.5, 4, 0.2, 0.1, 0.2, 0.05);
				sl.playSound(null, surface, SoundEvents.GRASS_PLACE, SoundSource.BLOCKS, 0.25f, 1.0f);
				// Each successful change returns, so a pass alters at most one block; failed
				// branches fall through to the next attempt.
				return;
			}

			// Dirt -> grass block
			if (isDirtBlock(below)) {
				sl.setBlock(surface, Blocks.GRASS_BLOCK.defaultBlockState(), 3);
				sl.sendParticles(ParticleTypes.HAPPY_VILLAGER, surface.getX() + 0.5, surface.getY() + 1.1, surface.getZ() + 0.5, 6, 0.3, 0.1, 0.3, 0.05);
				sl.sendParticles(ParticleTypes.SPLASH, surface.getX() + 0.5, surface.getY() + 1.05, surface.getZ() + 0.5, 4, 0.2, 0.1, 0.2, 0.05);
				sl.playSound(null, surface, SoundEvents.GRASS_PLACE, SoundSource.BLOCKS, 0.3f, 1.0f);
				return;
			}

			// Minor flora growth: grass/ferns/flowers above grass blocks
			if (isGrassBlock(below)) {
				BlockPos above = surface.above();
				// An 18% roll; on failure, or when something already sits above, the loop tries
				// the next column.
				if (sl.getBlockState(above).isAir() && rng.nextInt(100) < 18) {
					BlockState flora = getRandomFlora(rng);
					sl.setBlock(above, flora, 3);
					sl.sendParticles(ParticleTypes.HAPPY_VILLAGER, above.getX() + 0.5, above.getY() + 0.2, above.getZ() + 0.5, 3, 0.2, 0.2, 0.2, 0.02);
					sl.playSound(null, above, SoundEvents.CHERRY_SAPLING_PLACE, SoundSource.BLOCKS, 0.3f, 1.0f);
					return;
				}
			}
		}
	}

	/**
	 * Scans from preferredY+3 down to preferredY-4, eight levels top-down, so the highest solid
	 * block with open space above wins; loaded-ness is checked only for the block itself.
	 */
	private static BlockPos findGroundSurface(ServerLevel sl, int x, int preferredY, int z) {
		// Search around preferredY for a solid block with air above
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		for (int dy = 3; dy >= -4; dy--) {
			pos.set(x, preferredY + dy, z);
			if (!sl.isLoaded(pos)) continue;
			BlockState bs = sl.getBlockState(pos);
			// A solid block under replaceable cover such as a plant still qualifies, because only
			// the block above must be air or replaceable.
			if (bs.isAir() || bs.canBeReplaced() || !bs.isSolid()) continue;
			BlockState up = sl.getBlockState(pos.above());
			if (up.isAir() || up.canBeReplaced()) {
				// The mutable position is reused on every iteration, so an immutable copy is
				// returned.
				return pos.immutable();
			}
		}
		return null;
	}

	// --- LOS and material classification helpers (shared) ---

	public static boolean hasLineOfSight(Level level, BlockPos from, BlockPos to) {
		// The ray starts at the nozzle, 0.85 above the sprinkler's base, and ends on the centre of
		// the target's top face.
		double sx = from.getX() + 0.5;
		double sy = from.getY() + 0.85;
		double sz = from.getZ() + 0.5;
		double ex = to.getX() + 0.5;
		double ey = to.getY() + 1.0;
		double ez = to.getZ() + 0.5;

		double dx = ex - sx;
		double dy = ey - sy;
		double dz = ez - sz;
		double dist = Math.sqrt(dx*dx + dy*dy + dz*dz);
		// Targets closer than half a block count as visible without sampling.
		if (dist < 0.5) return true;

		// Sample more finely and include a small optimistic arc bias to account for visual arc
		int steps = (int) Math.ceil(dist * 3.0);
		// About three samples per block: a distance of 4 gives 12 steps, sampling t = 1/12..11/12
		// and never the endpoints themselves.
		BlockPos.MutableBlockPos cur = new BlockPos.MutableBlockPos();
		for (int i = 1; i < steps; i++) {
			double t = i / (double) steps;
			// slight parabola bias upward to represent the arc spray
			double arc = Math.sin(t * Math.PI) * 0.45;
			// The lift is 0 at both ends and peaks at +0.45 at t = 0.5, so low obstacles midway
			// can be cleared.
			double cx = sx + dx * t;
			double cy = sy + dy * t + arc;
			double cz = sz + dz * t;
			cur.set(Math.floor(cx), Math.floor(cy), Math.floor(cz));
			// Rounding can land a sample in the sprinkler's or the target's own cell; those are
			// ignored.
			if (cur.equals(from) || cur.equals(to)) continue;
			BlockState bs = level.getBlockState(cur);
			if (!isObstacle(bs)) continue;
			return false;
		}
		return true;
	}

	/**
	 * Check order matters: air passes first, then hoses and sprinklers pass, then barrier blocks
	 * block even if the generic test would let them through.
	 */
	public static boolean isObstacle(BlockState state) {
		if (state.isAir()) return false;
		Block b = state.getBlock();
		// Hoses and other sprinklers do not block this sprinkler's lateral spray
		if (b instanceof IrrigationHoseBlock || b instanceof IrrigationSprinklerBlock) return false;
		// Special: treat certain "biosphere" blocks as solid barriers
		if (isBiosphereBarrier(b)) return true;
		// default: solid or non-replaceable blocks block; replaceable ones pass
		return state.isSolid() || !state.canBeReplaced();
	}

	/**
	 * Three vanilla blocks, plus five block paths that count only under the "sandstorm" registry
	 * namespace.
	 */
	public static boolean isBiosphereBarrier(Block b) {
		if (b == Blocks.TINTED_GLASS || b == Blocks.IRON_BLOCK || b == Blocks.GLASS) return true;
		Identifier id = BuiltInRegistries.BLOCK.getKey(b);
		if (id == null || !"sandstorm".equals(id.getNamespace())) return false;
		String p = id.getPath();
		return "fulgurite_glass".equals(p)
			|| "morphing_alloy_window".equals(p)
			|| "biosphere_door".equals(p)
			|| "biosphere_fence".equals(p)
			|| "biosphere_fence_gate".equals(p);
	}

	/**
	 * Seven vanilla sand and sandstone blocks, plus salinized_sand under the "sandstorm"
	 * namespace; each becomes plain dirt.
	 */
	public static boolean isAridBlock(BlockState state) {
		Block b = state.getBlock();
		if (b == Blocks.SAND || b == Blocks.RED_SAND || b == Blocks.SANDSTONE
			|| b == Blocks.SMOOTH_SANDSTONE || b == Blocks.CUT_SANDSTONE || b == Blocks.RED_SANDSTONE
			|| b == Blocks.SUSPICIOUS_SAND) return true;
		Identifier id = BuiltInRegistries.BLOCK.getKey(b);
		return id != null && "sandstorm".equals(id.getNamespace()) && "salinized_sand".equals(id.getPath());
	}

	public static boolean isDirtBlock(BlockState state) {
		// Coarse and rooted dirt are upgraded straight to grass block like plain dirt.
		return state.is(Blocks.DIRT) || state.is(Blocks.COARSE_DIRT) || state.is(Blocks.ROOTED_DIRT);
	}

	public static boolean isGrassBlock(BlockState state) {
		return state.is(Blocks.GRASS_BLOCK);
	}

	private static BlockState getRandomFlora(RandomSource rng) {
		// Rolls 0–64 give short grass (65%), 65–79 fern (15%), 80–89 dandelion (10%), 90–99 poppy
		// (10%); with the 18% gate, short grass appears on about 11.7% of grass-block hits.
		int roll = rng.nextInt(100);
		if (roll < 65) return Blocks.SHORT_GRASS.defaultBlockState();
		if (roll < 80) return Blocks.FERN.defaultBlockState();
		if (roll < 90) return Blocks.DANDELION.defaultBlockState();
		return Blocks.POPPY.defaultBlockState();
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		// Keys match loadAdditional; a missing key loads as inactive with radius 0.
		output.putBoolean("active", active);
		output.putInt("pressureRadius", pressureRadius);
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		this.active = input.getBooleanOr("active", false);
		this.pressureRadius = input.getIntOr("pressureRadius", 0);
	}

	@Override
	public Packet<ClientGamePacketListener> getUpdatePacket() {
		// Built from getUpdateTag and sent to clients when sendBlockUpdated runs in setActive.
		return ClientboundBlockEntityDataPacket.create(this);
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		// Carries only the fields written in saveAdditional, so clients receive active and
		// pressureRadius but not tickCounter.
		return saveCustomOnly(registries);
	}
}
