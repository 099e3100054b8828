/*
 * Cancels positive damage to a player whose suit holds the evasive thruster chip and teleports
 * them away instead, provided the cooldown has passed and the SP cost can be paid. handleDamage
 * checks these gates in order and records the dodge tick before calling executeDodge. executeDodge
 * builds a horizontal heading away from the damage source, tries seven fanned headings at the
 * dodge distance, and falls back to a short downward search straight ahead. If no spot qualifies,
 * the hit is still cancelled but the player stays put.
 */
package com.dallano.sandstorm.content.survival;

import com.dallano.sandstorm.component.ExoSuitChipComponent;
import com.dallano.sandstorm.component.SuitPowerComponent;
import com.dallano.sandstorm.content.entity.SandwormEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Evasive Reflex Thruster (Tactical Dodge).
 *
 * When the wearer takes damage, the hit is cancelled and the wearer is
 * teleported 7 blocks away from the attacker (20 when the attacker is a
 * Sandworm), at the cost of SP and subject to a cooldown.
 */
public final class TacticalDodgeHandler {

    /**
     * Game tick of each player's last accepted dodge, compared against the level's game time.
     */
    private static final Map<UUID, Long> COOLDOWNS = new HashMap<>();
    private static final long COOLDOWN_TICKS = 30L;
    private static final long DODGE_ENERGY_COST = 40L;

    private TacticalDodgeHandler() {
    }

    public static void initialize() {
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(TacticalDodgeHandler::handleDamage);
    }

    private static boolean handleDamage(LivingEntity entity, DamageSource source, float amount) {
        if (!(entity instanceof ServerPlayer player)) return true;
        if (amount <= 0) return true;

        SuitPowerComponent suit = SuitSurvivalHandler.getOrCreateSuit(player);
        if (!suit.hasChip(ExoSuitChipComponent.EVASIVE_REFLEX_THRUSTER)) {
            return true;
        }

        long currentTick = player.level().getGameTime();
        Long lastDodge = COOLDOWNS.get(player.getUUID());
        // With a dodge at tick 100, a hit at tick 129 (difference 29) takes normal damage; from
        // tick 130 on a dodge is possible again.
        if (lastDodge != null && currentTick - lastDodge < COOLDOWN_TICKS) {
            return true;
        }

        // SP is charged only after the chip and cooldown checks pass; if it cannot be paid, damage
        // goes through and no cooldown is recorded.
        if (!SuitSurvivalHandler.consumePlayerEnergy(player, DODGE_ENERGY_COST)) {
            return true;
        }

        COOLDOWNS.put(player.getUUID(), currentTick);
        executeDodge(player, source);
        return false;
    }

    private static void executeDodge(ServerPlayer player, DamageSource source) {
        ServerLevel level = player.level();
        Entity attacker = source.getEntity();
        boolean isSandworm = attacker instanceof SandwormEntity;
        double distance = isSandworm ? 20.0 : 7.0;

        Vec3 playerPos = player.position();

        Vec3 awayDir;
        if (attacker != null) {
            // The vertical part is dropped so the heading stays horizontal; height is chosen later
            // by the Y search.
            Vec3 diff = playerPos.subtract(attacker.position());
            awayDir = new Vec3(diff.x, 0.0, diff.z);
        } else {
            awayDir = player.getLookAngle().reverse();
            awayDir = new Vec3(awayDir.x, 0.0, awayDir.z);
        }
        // A near-zero vector, such as an attacker at the same X and Z or a player looking straight
        // up, cannot be normalized, so a fixed +Z heading is used.
        if (awayDir.lengthSqr() < 0.0001) {
            awayDir = new Vec3(0.0, 0.0, 1.0);
        } else {
            awayDir = awayDir.normalize();
        }

        // Because only a strictly higher Y replaces the current best, equal heights keep the
        // earlier heading in this list.
        double[] angleOffsets = {0.0, 35.0, -35.0, 60.0, -60.0, 90.0, -90.0};

        BlockPos bestPos = null;
        int currentY = player.getBlockY();

        // Try directions fanned around the away vector and keep the highest safe spot.
        for (double deg : angleOffsets) {
            double rad = Math.toRadians(deg);
            double cos = Math.cos(rad);
            double sin = Math.sin(rad);

            // Rotation in the X-Z plane: for a heading of (0, 0, 1) at 90 degrees, rotatedX = -1
            // and rotatedZ = 0, turning the heading to -X.
            double rotatedX = awayDir.x * cos - awayDir.z * sin;
            double rotatedZ = awayDir.x * sin + awayDir.z * cos;

            int targetX = (int) Math.floor(playerPos.x + rotatedX * distance);
            int targetZ = (int) Math.floor(playerPos.z + rotatedZ * distance);

            // Scans from six blocks above the player's feet down to their own level.
            for (int dy = 6; dy >= 0; dy--) {
                BlockPos check = new BlockPos(targetX, currentY + dy, targetZ);
                if (isSafeDodgeLocation(level, check)) {
                    if (bestPos == null || check.getY() > bestPos.getY()) {
                        bestPos = check;
                    }
                }
            }
        }

        // The fallback checks only one and two blocks down along the unrotated heading, and
        // additionally requires open sky.
        if (bestPos == null) {
            for (int dy = -1; dy >= -2; dy--) {
                BlockPos check = new BlockPos((int) Math.floor(playerPos.x + awayDir.x * distance), currentY + dy, (int) Math.floor(playerPos.z + awayDir.z * distance));
                if (isSafeDodgeLocation(level, check) && level.canSeeSky(check)) {
                    bestPos = check;
                    break;
                }
            }
        }

        if (bestPos != null) {
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK, player.getX(), player.getY() + 0.8, player.getZ(), 18, 0.25, 0.4, 0.25, 0.08);
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_TELEPORT, SoundSource.PLAYERS, 1.1f, 1.5f);

            // Adding 0.5 centres the player on the block's X and Z.
            player.teleportTo(bestPos.getX() + 0.5, bestPos.getY(), bestPos.getZ() + 0.5);
            player.resetFallDistance();

            level.sendParticles(ParticleTypes.POOF, bestPos.getX() + 0.5, bestPos.getY() + 0.8, bestPos.getZ() + 0.5, 15, 0.25, 0.4, 0.25, 0.05);
            level.playSound(null, bestPos.getX() + 0.5, bestPos.getY(), bestPos.getZ() + 0.5, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 0.35f, 1.8f);
        }
    }

    private static boolean isSafeDodgeLocation(ServerLevel level, BlockPos pos) {
        BlockPos below = pos.below();
        // A spot needs a solid floor and two air blocks, room for the player's height.
        return level.getBlockState(below).isSolid() && level.getBlockState(pos).isAir() && level.getBlockState(pos.above()).isAir();
    }
}
