// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.item;

public class Item implements net.minecraft.world.level.ItemLike {
    private static final java.util.Map<net.minecraft.world.level.block.Block, Item> BY_BLOCK = new java.util.HashMap<>();

    private final int maxStackSize;
    private final int maxDamage;
    private final net.minecraft.world.food.FoodProperties food;
    /** The slot the item is made to be worn in, or null. */
    public final net.minecraft.world.entity.EquipmentSlot equipSlot;

    public Item(Properties properties) {
        java.util.Objects.requireNonNull(properties.id, "Item id not set");
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.food = properties.food;
        this.equipSlot = properties.equipSlot;
    }

    /** Uses the item takes before it breaks; 0 for items that do not wear out. */
    public int getMaxDamage() {
        return maxDamage;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    /** The block item of a block, or AIR when it has none. */
    public static Item byBlock(net.minecraft.world.level.block.Block block) {
        return BY_BLOCK.getOrDefault(block, Items.AIR);
    }

    static void registerBlockItem(net.minecraft.world.level.block.Block block, Item item) {
        BY_BLOCK.put(block, item);
    }

    public net.minecraft.world.InteractionResult useOn(net.minecraft.world.item.context.UseOnContext context) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    /** A food item starts being eaten when the player can eat it; anything else passes. */
    public net.minecraft.world.InteractionResult interactLivingEntity(ItemStack stack, net.minecraft.world.entity.player.Player player, net.minecraft.world.entity.LivingEntity target, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.NONE;
    }

    /** A wearable item swaps places with what is worn in its slot. */
    public net.minecraft.world.InteractionResult use(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        if (equipSlot != null) {
            ItemStack stack = player.getItemInHand(hand);
            player.setItemInHand(hand, player.getItemBySlot(equipSlot));
            player.setItemSlot(equipSlot, stack);
            return net.minecraft.world.InteractionResult.SUCCESS;
        }
        if (food == null) {
            return net.minecraft.world.InteractionResult.PASS;
        }
        if (!player.canEat(food.canAlwaysEat())) {
            return net.minecraft.world.InteractionResult.FAIL;
        }
        player.startUsingItem(hand);
        return net.minecraft.world.InteractionResult.CONSUME;
    }

    /** Eating takes 32 ticks; other items have no use time. */
    public int getUseDuration(ItemStack stack, net.minecraft.world.entity.LivingEntity entity) {
        return food != null ? 32 : 0;
    }

    /** Eaten food feeds the player and one item is used up. */
    public ItemStack finishUsingItem(ItemStack stack, net.minecraft.world.level.Level level, net.minecraft.world.entity.LivingEntity entity) {
        if (food != null && entity instanceof net.minecraft.world.entity.player.Player player) {
            player.getFoodData().eat(food);
            stack.shrink(1);
        }
        return stack;
    }

    public void inventoryTick(ItemStack stack, net.minecraft.server.level.ServerLevel level, net.minecraft.world.entity.Entity entity, net.minecraft.world.entity.EquipmentSlot slot) {
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, net.minecraft.world.item.component.TooltipDisplay display,
                                java.util.function.Consumer<net.minecraft.network.chat.Component> tooltip, TooltipFlag flag) {
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }

    public static class Properties {
        public net.minecraft.world.food.FoodProperties food;
        public int maxStackSize = 64;
        public int maxDamage;
        public Rarity rarity = Rarity.COMMON;
        public net.minecraft.world.entity.EquipmentSlot equipSlot;
        public net.minecraft.resources.ResourceKey<Item> id;

        public Properties setId(net.minecraft.resources.ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties food(net.minecraft.world.food.FoodProperties food) {
            this.food = food;
            return this;
        }

        /** An item that wears out stacks to one. */
        public Properties durability(int maxDamage) {
            this.maxStackSize = 1;
            this.maxDamage = maxDamage;
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties rarity(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        public Properties equippable(net.minecraft.world.entity.EquipmentSlot slot) {
            this.equipSlot = slot;
            return this;
        }
    }
}
