/*
 * Turns the held item into a compass for transponders kept in TransponderTrackerSavedData.
 * Right-click cycles a chosen target through the saved records and stores its index and UUID in
 * the stack's custom data. While the item is in either hand, every tenth game tick inventoryTick
 * removes records whose entities are loaded but dead and refreshes positions of live ones. It then
 * resolves the stored UUID, or falls back to the nearest record in the player's dimension, and
 * sends an action-bar line with a direction arrow, colour-coded horizontal distance, height marker
 * and name. The custom-data keys written by use are the ones inventoryTick reads.
 */
package com.dallano.sandstorm.content.item;

import com.dallano.sandstorm.content.tracker.TransponderTrackerSavedData;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public class SignalTrackerItem extends Item {

    public SignalTrackerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        if (!level.isClientSide() && level instanceof ServerLevel serverLevel) {
            TransponderTrackerSavedData data = TransponderTrackerSavedData.get(serverLevel);
            List<TransponderTrackerSavedData.TransponderRecord> records = data.getRecords();

            // With no records, only a notice is sent and the stack's stored target is left as it
            // was.
            if (records.isEmpty()) {
                player.sendOverlayMessage(
                        Component.translatable("message.sandstorm.signal_tracker.no_signals")
                );
                return InteractionResult.SUCCESS;
            }

            CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
            CompoundTag tag = customData.copyTag();
            // A missing index reads as 0, so the first press selects index 1 when there are at
            // least two records; with 3 records and index 2 stored, (2 + 1) % 3 wraps to 0.
            int targetIndex = tag.getInt("target_index").orElse(0);
            targetIndex = (targetIndex + 1) % records.size();

            tag.putInt("target_index", targetIndex);
            // The UUID is stored alongside the index because inventoryTick looks the target up by
            // UUID, not by position in the list.
            tag.putString("target_uuid", records.get(targetIndex).id().toString());
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));

            player.sendOverlayMessage(
                    Component.translatable("message.sandstorm.signal_tracker.target_selected",
                            records.get(targetIndex).name())
            );
        }

        return InteractionResult.SUCCESS;
    }

    @Override
    public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {
        if (!(entity instanceof ServerPlayer player)) return;

        // Only main hand and off hand count, so a tracker in the hotbar or inventory stays silent.
        boolean held = (slot == EquipmentSlot.MAINHAND || slot == EquipmentSlot.OFFHAND);
        if (!held) return;

        // Update every 10 ticks (0.5 seconds)
        if (level.getGameTime() % 10 != 0) return;

        TransponderTrackerSavedData data = TransponderTrackerSavedData.get(level);

        List<TransponderTrackerSavedData.TransponderRecord> records = data.getRecords();
        if (records.isEmpty()) return;

        // Prune entries of dead entities and refresh positions of loaded ones
        for (TransponderTrackerSavedData.TransponderRecord record : records) {
            // Block transponders have no entity to look up, so their stored positions are kept
            // unchanged.
            if (record.isBlock()) continue;

            Entity target = level.getEntity(record.id());
            if (target == null) {
                // Entity is not loaded. We must not assume it is destroyed.
                continue;
            }
            
            if (!target.isAlive()) {
                // A target that is loaded but dead is removed from the saved data.
                data.unregister(record.id());
            } else {
                data.updatePosition(record.id(), target.blockPosition());
            }
        }

        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        String targetUuidStr = customData.copyTag().getString("target_uuid").orElse("");

        TransponderTrackerSavedData.TransponderRecord activeRecord = null;

        // Try manual target
        if (!targetUuidStr.isEmpty()) {
            try {
                // A malformed UUID string throws, and the empty catch leaves activeRecord null so
                // the nearest-record fallback runs.
                UUID targetUuid = UUID.fromString(targetUuidStr);
                activeRecord = data.getRecord(targetUuid);
            } catch (Exception ignored) {
            }
        }

        // Automatic fallback
        if (activeRecord == null) {
            String currentDim = level.dimension().identifier().toString();
            List<TransponderTrackerSavedData.TransponderRecord> dimensionRecords = data.getRecordsForDimension(currentDim);

            if (!dimensionRecords.isEmpty()) {
                // The fallback only considers the current dimension and does not change the stored
                // target.
                activeRecord = findClosestRecord(player, dimensionRecords);
            }
        }

        if (activeRecord == null) return;

        // A chosen target in another dimension gets a name-only message with no arrow or distance.
        if (!activeRecord.dimension().equals(level.dimension().identifier().toString())) {
            Component msg = Component.literal("[TRACKER] ✦ ").withStyle(ChatFormatting.DARK_AQUA)
                    .append(Component.literal("\"" + activeRecord.name() + "\" ").withStyle(ChatFormatting.YELLOW))
                    .append(Component.literal("[").withStyle(ChatFormatting.GRAY))
                    .append(Component.translatable("message.sandstorm.signal_tracker.other_dimension").withStyle(ChatFormatting.RED))
                    .append(Component.literal("]").withStyle(ChatFormatting.GRAY));
            player.sendOverlayMessage(msg);
            return;
        }

        double dx = (activeRecord.x() + 0.5) - player.getX();
        double dz = (activeRecord.z() + 0.5) - player.getZ();
        // The player's Y is truncated to int, so 64.9 becomes 64 before the difference is taken.
        int dy = activeRecord.y() - (int) player.getY();
        // Horizontal distance only, measured to the block centre; dx 30 and dz 40 give 50 m,
        // coloured AQUA.
        int dist = (int) Math.round(Math.sqrt(dx * dx + dz * dz));

        // atan2(-dx, dz) matches the game's yaw, where 0 faces +Z. A target straight east gives
        // -90, so a player facing south (yaw 0) gets a relative angle of -90 and the left arrow.
        double targetAngle = Math.toDegrees(Math.atan2(-dx, dz));
        double relAngle = Mth.wrapDegrees(targetAngle - player.getYRot());
        String arrow = getDirectionArrow(relAngle);
        ChatFormatting distColor = getDistanceColor(dist);

        // More than 4 blocks above adds an up marker and more than 4 below adds a down marker; a
        // difference of -4 to 4 adds nothing.
        String heightIndicator = dy > 4 ? " ▲" : (dy < -4 ? " ▼" : "");

        Component msg = Component.literal("[TRACKER] ").withStyle(ChatFormatting.DARK_AQUA)
                .append(Component.literal(arrow + " ").withStyle(distColor))
                .append(Component.literal(dist + "m").withStyle(ChatFormatting.WHITE))
                .append(Component.literal(heightIndicator + " ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal("\"" + activeRecord.name() + "\"").withStyle(ChatFormatting.YELLOW));

        player.sendOverlayMessage(msg);
    }

    /**
     * Compares squared XZ distance to block centres, ignoring height. The first record wins on
     * ties, and an empty list returns null.
     */
    private static TransponderTrackerSavedData.TransponderRecord findClosestRecord(Player player, List<TransponderTrackerSavedData.TransponderRecord> records) {
        TransponderTrackerSavedData.TransponderRecord closest = null;
        double closestDistSq = Double.MAX_VALUE;

        for (TransponderTrackerSavedData.TransponderRecord rec : records) {
            double dx = (rec.x() + 0.5) - player.getX();
            double dz = (rec.z() + 0.5) - player.getZ();
            double distSq = dx * dx + dz * dz;

            if (distSq < closestDistSq) {
                closestDistSq = distSq;
                closest = rec;
            }
        }
        return closest;
    }

    /**
     * Splits the wrapped angle into 45-degree sectors centred on 0 (ahead). Values from 157.5 up
     * and below -157.5 fall through to the down arrow, meaning behind.
     */
    public static String getDirectionArrow(double relAngle) {
        if (relAngle >= -22.5 && relAngle < 22.5) return "⬆";
        if (relAngle >= 22.5 && relAngle < 67.5) return "↗";
        if (relAngle >= 67.5 && relAngle < 112.5) return "➡";
        if (relAngle >= 112.5 && relAngle < 157.5) return "↘";
        if (relAngle >= -67.5 && relAngle < -22.5) return "↖";
        if (relAngle >= -112.5 && relAngle < -67.5) return "⬅";
        if (relAngle >= -157.5 && relAngle < -112.5) return "↙";
        return "⬇";
    }

    /**
     * Bands are upper-exclusive: 24 is GREEN, 25 is AQUA, and 600 or more is RED.
     */
    public static ChatFormatting getDistanceColor(int dist) {
        if (dist < 25) return ChatFormatting.GREEN;
        if (dist < 75) return ChatFormatting.AQUA;
        if (dist < 200) return ChatFormatting.YELLOW;
        if (dist < 600) return ChatFormatting.GOLD;
        return ChatFormatting.RED;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                 Consumer<Component> tooltipConsumer, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, display, tooltipConsumer, tooltipFlag);
        tooltipConsumer.accept(Component.translatable("tooltip.sandstorm.signal_tracker.desc").withStyle(ChatFormatting.GRAY));
        tooltipConsumer.accept(Component.translatable("tooltip.sandstorm.signal_tracker.use").withStyle(ChatFormatting.AQUA));
        tooltipConsumer.accept(Component.translatable("tooltip.sandstorm.signal_tracker.range").withStyle(ChatFormatting.GREEN));
    }
}
