// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.item;

public class Item {
    private static final java.util.Map<net.minecraft.world.level.block.Block, Item> BY_BLOCK = new java.util.HashMap<>();

    private final int maxStackSize;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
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

    public net.minecraft.world.InteractionResult use(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    public static class Properties {
        public net.minecraft.world.food.FoodProperties food;
        public int maxStackSize = 64;
        public Rarity rarity = Rarity.COMMON;

        public Properties food(net.minecraft.world.food.FoodProperties food) {
            this.food = food;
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
    }
}
