package com.dallano.sandstorm.content.survival;

import com.dallano.sandstorm.component.ExoSuitChipComponent;
import com.dallano.sandstorm.component.SuitPowerComponent;
import com.dallano.sandstorm.content.network.MugenStatePayload;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Asymptotic Infinity Barrier (Mugen): while the chip is installed, the full
 * suit is worn and SP is available, incoming damage and knockback are
 * negated. Each blocked hit costs SP scaled by the damage amount, each
 * blocked knockback costs a fixed amount, and a passive cost is drained
 * every tick while the barrier is up.
 *
 * <p>State is sent to clients via {@link MugenStatePayload} packets and kept
 * client-side in {@link #CLIENT_ACTIVE_ENTITIES} and
 * {@link #CLIENT_IMPACT_FLASH_UNTIL}.</p>
 */
public final class MugenInfinityHandler {

    /** SP drained per server tick while the shield is active. */
    public static final long PASSIVE_ENERGY_COST_PER_TICK = 40L;

    /** Base SP cost of a single block (on top of the per-damage cost). */
    public static final long BASE_BLOCK_ENERGY_COST = 250L;
    /** SP cost per point of blocked damage. */
    public static final long DAMAGE_MULTIPLIER_ENERGY_COST = 50L;
    /** SP cost for each BLOCKED knockback application. */
    public static final long KNOCKBACK_BLOCK_ENERGY_COST = 50L;

    /** Per-player cache of last-broadcast active state to avoid spamming. */
    private static final Map<UUID, Boolean> LAST_ACTIVE_STATE = new ConcurrentHashMap<>();

    /** Dedupe: world-tick at which the last impact sound was emitted per user. */
    private static final Map<UUID, Long> LAST_IMPACT_SOUND_TICK = new ConcurrentHashMap<>();

    /** Client-side: entity-id → active flag (set by MugenStatePayload). */
    private static final Map<Integer, Boolean> CLIENT_ACTIVE_ENTITIES = new ConcurrentHashMap<>();

    /** Client-side: entity-id → time in millis until which the impact flash lasts. */
    private static final Map<Integer, Long> CLIENT_IMPACT_FLASH_UNTIL = new ConcurrentHashMap<>();

    private MugenInfinityHandler() {
    }

    public static void initialize() {
        // Returning false from ALLOW_DAMAGE cancels the damage, and true lets it proceed.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(MugenInfinityHandler::handleDamage);
    }

    /**
     * True while the Asymptotic Infinity Barrier is currently engaged for
     * {@code player}. Used by the damage / knockback hooks to decide
     * whether to cancel.
     */
    public static boolean isMugenActive(ServerPlayer player) {
        // Creative and spectator players never count as active here, so the damage and knockback
        // hooks neither shield nor charge them.
        if (player == null || player.isCreative() || player.isSpectator()) return false;
        SuitPowerComponent suit = SuitSurvivalHandler.getOrCreateSuit(player);
        if (!suit.hasChip(ExoSuitChipComponent.ASYMPTOTIC_INFINITY_BARRIER) || !suit.isFullSuitEquipped()) return false;
        // Any positive SP is enough. A hit that costs more than what remains is still blocked.
        return SuitSurvivalHandler.getTotalAvailableEnergy(player) > 0L;
    }

    /**
     * Drains the passive Mugen cost while the barrier is up, and broadcasts
     * the active state to the player and tracking clients on every change
     * and once every 20 ticks.
     */
    public static void tickPlayer(ServerPlayer player, SuitPowerComponent suit) {
        if (player == null) return;

        // The chip alone is not enough; the full suit must also be worn.
        boolean hasChip = suit.hasChip(ExoSuitChipComponent.ASYMPTOTIC_INFINITY_BARRIER)
                && suit.isFullSuitEquipped();

        boolean active = false;
        if (hasChip && !player.isCreative() && !player.isSpectator()) {
            long available = SuitSurvivalHandler.getTotalAvailableEnergy(player);
            if (available > 0L) {
                // A passive drain of 40 SP per tick comes to about 800 SP per second at 20 ticks
                // per second.
                SuitSurvivalHandler.drainUpToEnergy(player, PASSIVE_ENERGY_COST_PER_TICK);
                active = true;

                // Subtle orbiting particles to hint at the active state.
                if (player.tickCount % 4 == 0 && player.level() instanceof ServerLevel level) {
                    // The angle advances 0.35 rad per tick. Sampled every 4th tick, each particle
                    // lands 1.4 rad further round a 0.95-block circle, one block above the feet.
                    double angle = (player.tickCount * 0.35) % (Math.PI * 2);
                    double rx = Math.cos(angle) * 0.95;
                    double rz = Math.sin(angle) * 0.95;
                    level.sendParticles(ParticleTypes.END_ROD,
                            player.getX() + rx, player.getY() + 1.0, player.getZ() + rz,
                            1, 0.02, 0.15, 0.02, 0.005);
                }
            }
        } else if (hasChip && (player.isCreative() || player.isSpectator())) {
            active = true;
        }

        Boolean prev = LAST_ACTIVE_STATE.get(player.getUUID());
        // Broadcast on every change and on every 20th tick, so players who start tracking later
        // still learn the state.
        if (prev == null || prev != active || player.tickCount % 20 == 0) {
            LAST_ACTIVE_STATE.put(player.getUUID(), active);
            broadcastState(player, active, false);
        }
    }

    /**
     * Server: any positive damage is fully blocked while the barrier is
     * active; the per-event SP cost scales with damage. Kill-command and
     * out-of-world damage always bypass the barrier.
     */
    private static boolean handleDamage(LivingEntity entity, DamageSource source, float amount) {
        if (!(entity instanceof ServerPlayer player)) return true;
        if (amount <= 0) return true;
        // Bypass: these damage types always pass so the player can never
        // be stuck in an invulnerability loop.
        if (source.is(DamageTypes.GENERIC_KILL) || source.is(DamageTypes.FELL_OUT_OF_WORLD)) {
            return true;
        }
        if (!isMugenActive(player)) return true;

        // Example: 4 damage costs 250 + 4 × 50 = 450 SP.
        long cost = calculateDamageBlockCost(amount);
        SuitSurvivalHandler.drainUpToEnergy(player, cost);
        triggerDeflectionEffects(player);
        // The damage is cancelled whether or not the drain covered the full cost.
        return false;
    }

    /**
     * Called just before a knockback impulse is applied to {@code entity}.
     * Returning {@code true} cancels the impulse entirely.
     */
    public static boolean shouldCancelKnockback(Entity entity) {
        if (entity instanceof ServerPlayer player) {
            if (!isMugenActive(player)) return false;
            // Each cancelled knockback is charged a flat 50 SP, separate from any damage block
            // cost.
            SuitSurvivalHandler.drainUpToEnergy(player, KNOCKBACK_BLOCK_ENERGY_COST);
            triggerDeflectionEffects(player);
            return true;
        }
        // Client side: rely on the state received from the server, without
        // spending SP.
        if (entity instanceof Player player && player.level().isClientSide()) {
            return isClientMugenActive(player.getId());
        }
        return false;
    }

    /** Per-hit SP cost: a fixed base plus a component scaled by the damage amount. */
    public static long calculateDamageBlockCost(float amount) {
        // Negative amounts are clamped to 0, so the cost is never below 250. For example, 0.3
        // damage costs 250 + 15 = 265.
        return BASE_BLOCK_ENERGY_COST
                + Math.round(Math.max(0f, amount) * DAMAGE_MULTIPLIER_ENERGY_COST);
    }

    private static void triggerDeflectionEffects(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel level)) return;

        long gameTime = level.getGameTime();
        Long lastSound = LAST_IMPACT_SOUND_TICK.get(player.getUUID());
        // Sound and particles play at most once per 6 game ticks for each player. Hits within that
        // window only send the flash packet.
        if (lastSound == null || gameTime - lastSound >= 6L) {
            LAST_IMPACT_SOUND_TICK.put(player.getUUID(), gameTime);
            level.playSound(null, player.getX(), player.getY() + 1.0, player.getZ(),
                    SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.9f, 1.65f);
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                    player.getX(), player.getY() + 1.0, player.getZ(),
                    10, 0.65, 0.65, 0.65, 0.03);
            level.sendParticles(ParticleTypes.END_ROD,
                    player.getX(), player.getY() + 1.0, player.getZ(),
                    5, 0.55, 0.55, 0.55, 0.02);
        }

        // Always broadcast the impact so clients can flash even when the
        // sound is deduped.
        broadcastState(player, true, true);
    }

    /**
     * This path does not touch LAST_ACTIVE_STATE; only tickPlayer maintains that cache.
     */
    private static void broadcastState(ServerPlayer player, boolean active, boolean impactFlash) {
        MugenStatePayload payload = new MugenStatePayload(player.getId(), active, impactFlash);
        // Sent to the player themselves and to every player tracking them.
        ServerPlayNetworking.send(player, payload);
        for (ServerPlayer tracker : PlayerLookup.tracking(player)) {
            ServerPlayNetworking.send(tracker, payload);
        }
    }

    // ----- Client-side state (populated by MugenStatePayload) -----

    /** Called by the client payload receiver. */
    public static void updateClientState(int entityId, boolean active, boolean impactFlash) {
        // Inactive ids are removed rather than stored as false, so the map holds only active
        // entities.
        if (active) CLIENT_ACTIVE_ENTITIES.put(entityId, Boolean.TRUE);
        else CLIENT_ACTIVE_ENTITIES.remove(entityId);
        // The flash lasts 400 ms of wall-clock time from receipt, and a new impact restarts it.
        if (impactFlash) CLIENT_IMPACT_FLASH_UNTIL.put(entityId, System.currentTimeMillis() + 400L);
    }

    public static boolean isClientMugenActive(int entityId) {
        return Boolean.TRUE.equals(CLIENT_ACTIVE_ENTITIES.get(entityId));
    }

    /** 0..1 flash strength based on how recently the entity was hit. */
    public static float getClientImpactFlashStrength(int entityId) {
        Long until = CLIENT_IMPACT_FLASH_UNTIL.get(entityId);
        if (until == null) return 0f;
        long remaining = until - System.currentTimeMillis();
        if (remaining <= 0) {
            // Expired entries are dropped lazily, only when they are queried.
            CLIENT_IMPACT_FLASH_UNTIL.remove(entityId);
            return 0f;
        }
        // Linear fade: 200 ms left gives a strength of 0.5.
        return Math.clamp(remaining / 400f, 0f, 1f);
    }

    /**
     * This clears only the client maps. The server caches are cleared per player by removePlayer.
     */
    public static void clearClientState() {
        CLIENT_ACTIVE_ENTITIES.clear();
        CLIENT_IMPACT_FLASH_UNTIL.clear();
    }

    /**
     * Server caches only, keyed by UUID. The client maps are keyed by entity id and are not
     * touched here.
     */
    public static void removePlayer(UUID uuid) {
        LAST_ACTIVE_STATE.remove(uuid);
        LAST_IMPACT_SOUND_TICK.remove(uuid);
    }
}
