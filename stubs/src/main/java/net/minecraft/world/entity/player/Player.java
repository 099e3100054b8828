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
    private final net.minecraft.world.food.FoodData foodData = new net.minecraft.world.food.FoodData();
    private InteractionHand usedHand;
    private int useItemRemaining;
    private net.minecraft.network.chat.Component lastChatMessage;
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

    /** Sneaking means descending (when swimming or riding) and secondary use. */
    public boolean isDescending() {
        return isShiftKeyDown();
    }

    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    /** Right-click on an entity: the entity handles it; if it passes, the held item acts on a living entity. */
    public net.minecraft.world.InteractionResult interactOn(net.minecraft.world.entity.Entity entity, InteractionHand hand) {
        net.minecraft.world.InteractionResult result = entity.interact(this, hand);
        if (result != net.minecraft.world.InteractionResult.PASS) {
            return result;
        }
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && entity instanceof net.minecraft.world.entity.LivingEntity living) {
            return stack.getItem().interactLivingEntity(stack, this, living, hand);
        }
        return result;
    }

    public net.minecraft.world.item.ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    /** Chat text; the stand-in keeps the last one shown. */
    public void sendSystemMessage(net.minecraft.network.chat.Component message) {
        this.lastChatMessage = message;
    }

    /** With overlay true the text goes to the action bar, else to chat. */
    public void sendSystemMessage(net.minecraft.network.chat.Component message, boolean overlay) {
        if (overlay) {
            sendOverlayMessage(message);
        } else {
            sendSystemMessage(message);
        }
    }

    public net.minecraft.network.chat.Component getLastChatMessage() {
        return lastChatMessage;
    }

    public net.minecraft.network.chat.Component getName() {
        return net.minecraft.network.chat.Component.literal(name);
    }

    public net.minecraft.world.food.FoodData getFoodData() {
        return foodData;
    }

    public boolean canEat(boolean canAlwaysEat) {
        return canAlwaysEat || foodData.needsFood() || isCreative();
    }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty()) {
            usedHand = hand;
            useItemRemaining = stack.getUseDuration(this);
        }
    }

    @Override
    public ItemStack getItemBySlot(net.minecraft.world.entity.EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> getItemInHand(InteractionHand.MAIN_HAND);
            case OFFHAND -> getItemInHand(InteractionHand.OFF_HAND);
            default -> super.getItemBySlot(slot);
        };
    }

    @Override
    public void setItemSlot(net.minecraft.world.entity.EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> setItemInHand(InteractionHand.MAIN_HAND, stack);
            case OFFHAND -> setItemInHand(InteractionHand.OFF_HAND, stack);
            default -> super.setItemSlot(slot, stack);
        }
    }

    /** Action-bar text; the stand-in keeps the last one shown. */
    public void sendOverlayMessage(net.minecraft.network.chat.Component message) {
        this.overlayMessage = message;
    }

    public net.minecraft.network.chat.Component getOverlayMessage() {
        return overlayMessage;
    }

    /** Throws the stack out as an item entity in front of the player's feet. */
    public net.minecraft.world.entity.item.ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) {
            return null;
        }
        net.minecraft.world.entity.item.ItemEntity item = new net.minecraft.world.entity.item.ItemEntity(level(), getX(), getY() + 1.3, getZ(), stack);
        level().addFreshEntity(item);
        return item;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    /**
     * One tick: cooldowns count down, an item in use finishes when its use time runs out, and on the
     * server every carried stack sees inventoryTick (hands and armour with their slot, the rest with none).
     */
    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
        if (usedHand != null && --useItemRemaining <= 0) {
            InteractionHand hand = usedHand;
            usedHand = null;
            setItemInHand(hand, getItemInHand(hand).finishUsingItem(level(), this));
        }
        if (level() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            for (int i = 0; i < inventory.getContainerSize(); i++) {
                ItemStack stack = inventory.getItem(i);
                if (!stack.isEmpty()) stack.getItem().inventoryTick(stack, serverLevel, this, null);
            }
            for (net.minecraft.world.entity.EquipmentSlot slot : net.minecraft.world.entity.EquipmentSlot.values()) {
                ItemStack stack = getItemBySlot(slot);
                if (!stack.isEmpty()) stack.getItem().inventoryTick(stack, serverLevel, this, slot);
            }
        }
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
