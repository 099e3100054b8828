// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity.player;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private boolean shiftKeyDown;
    private net.minecraft.network.chat.Component overlayMessage;
    private final Abilities abilities = new Abilities();
    private final net.minecraft.world.item.ItemCooldowns cooldowns = new net.minecraft.world.item.ItemCooldowns();

    private final Inventory inventory = new Inventory(this);
    /** The open menu, or null when none is open. */
    public net.minecraft.world.inventory.AbstractContainerMenu containerMenu;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public String getScoreboardName() {
        return name;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public net.minecraft.world.item.ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    public void sendSystemMessage(net.minecraft.network.chat.Component message) {
    }

    /** Action-bar text; the stand-in keeps the last one shown. */
    public void sendOverlayMessage(net.minecraft.network.chat.Component message) {
        this.overlayMessage = message;
    }

    public net.minecraft.network.chat.Component getOverlayMessage() {
        return overlayMessage;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** Only the server's player opens menus; see ServerPlayer. */
    public java.util.OptionalInt openMenu(net.minecraft.world.MenuProvider provider) {
        return java.util.OptionalInt.empty();
    }

    public boolean isCreative() {
        return false;
    }

    public boolean isSpectator() {
        return false;
    }
}
