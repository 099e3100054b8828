/*
 * Reports Sandworms to the player carrying it. Every 20 ticks on the server it shows the nearest
 * live worm's distance and compass direction on the action bar; with no worm in range it shows the
 * seismic tracker's vibration level for the player's chunk instead. Right-clicking puts the item
 * on cooldown and sends a chat line with the number of live worms nearby.
 */
package com.dallano.sandstorm.content.item;

import com.dallano.sandstorm.content.entity.SandwormEntity;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Subdermal Tremor Sensor — detects nearby Sandworms and soil vibrations.
 * Periodically sends an action bar notification, with a 2-second cooldown for manual clicks.
 */
public class SubdermalTremorSensorItem extends CyborgUpgradeItem {
    /**
     * Added to every side of the player's bounding box, so each scan covers a box reaching 64
     * blocks along each axis, not a sphere: a worm 60 east and 60 south is found even though it is
     * about 85 blocks away.
     */
    public static final double SCAN_RADIUS = 64.0;
    public static final int COOLDOWN_TICKS = 40; // 2 seconds

    public SubdermalTremorSensorItem(Properties properties) {
        super(CyborgUpgradeType.SUBDERMAL_TREMOR_SENSOR, properties);
    }

    public void inventoryTick(net.minecraft.world.item.ItemStack stack, net.minecraft.server.level.ServerLevel level, net.minecraft.world.entity.Entity entity, net.minecraft.world.entity.EquipmentSlot slot) {
        if (entity instanceof net.minecraft.server.level.ServerPlayer sp && sp.tickCount % 20 == 0) {
            java.util.List<SandwormEntity> worms = level.getEntitiesOfClass(SandwormEntity.class, sp.getBoundingBox().inflate(SCAN_RADIUS), e -> e.isAlive() && !e.isSpectator());
            if (!worms.isEmpty()) {
                // The worm is chosen by squared distance; the list is non-empty here, so the
                // orElse fallback is never taken.
                SandwormEntity closest = worms.stream().min(java.util.Comparator.comparingDouble(w -> w.distanceToSqr(sp))).orElse(worms.getFirst());
                // The cast truncates, so a worm 12.9 blocks away reads as 12.
                int dist = (int) Math.sqrt(closest.distanceToSqr(sp));
                
                final String dir = getCardinalDirection(sp, closest);
                // The true flag sends the message to the action bar rather than to chat.
                sp.sendSystemMessage(Component.translatable("hud.sandstorm.tremor_sensor.worm_detected", dist, dir).withStyle(net.minecraft.ChatFormatting.GOLD), true);
                // A null player plays the sound for everyone nearby, including the carrier.
                level.playSound(null, sp.getX(), sp.getY(), sp.getZ(), SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 0.5F, 1.8F);
            } else {
                // Check global vibration levels as an extra layer of emergent detection
                int cx = sp.getBlockX() >> 4;
                // Shifting block coordinates right by 4 gives chunk coordinates, rounding down:
                // block x -17 becomes chunk -2.
                int cz = sp.getBlockZ() >> 4;
                double vibe = com.dallano.sandstorm.content.survival.SeismicSurvivalHandler.getTracker().getVibration(cx, cz);
                // Readings below 15 show nothing, and the shown value is capped and truncated: 140
                // shows 100 and 37.8 shows 37.
                if (vibe >= 15.0) {
                    int percentage = (int) Math.min(100.0, vibe);
                    sp.sendSystemMessage(Component.translatable("hud.sandstorm.tremor_sensor.vibration_activity", percentage).withStyle(net.minecraft.ChatFormatting.YELLOW), true);
                }
            }
        }
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack itemStack = player.getItemInHand(hand);
        // The cooldown is set before the side check, so both client and server apply it whether or
        // not worms are found.
        player.getCooldowns().addCooldown(itemStack, COOLDOWN_TICKS);

        if (!level.isClientSide() && level instanceof ServerLevel serverLevel) {
            serverLevel.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 0.8F, 1.9F);

            List<SandwormEntity> worms = serverLevel.getEntitiesOfClass(
                    SandwormEntity.class,
                    player.getBoundingBox().inflate(SCAN_RADIUS),
                    Entity::isAlive
            );

            if (worms.isEmpty()) {
                player.sendSystemMessage(Component.translatable("hud.sandstorm.tremor_sensor.all_clear")
                        .withStyle(net.minecraft.ChatFormatting.GREEN));
            } else {
                player.sendSystemMessage(Component.translatable("hud.sandstorm.tremor_sensor.threat_count", worms.size())
                        .withStyle(net.minecraft.ChatFormatting.RED));
            }
        }

        return InteractionResult.SUCCESS;
    }

    /**
     * Measures the angle from +Z (south) toward -X (west) and maps it to eight 45° sectors centred
     * on S, SW, W, NW, N, NE, E and SE. For dx 10 and dz 10, atan2 gives 45, minus 90 gives -45,
     * and plus 360 gives 315, which is below 337.5, so the result is SE.
     */
    private static String getCardinalDirection(Player player, Entity target) {
        double dx = target.getX() - player.getX();
        double dz = target.getZ() - player.getZ();
        double angle = Math.toDegrees(Math.atan2(dz, dx));
        angle = angle - 90.0;
        // Lifts the (-270, 90] range into [0, 360).
        if (angle < 0) angle += 360.0;

        if (angle >= 337.5 || angle < 22.5) return "S";
        if (angle < 67.5) return "SW";
        if (angle < 112.5) return "W";
        if (angle < 157.5) return "NW";
        if (angle < 202.5) return "N";
        if (angle < 247.5) return "NE";
        if (angle < 292.5) return "E";
        return "SE";
    }
}
