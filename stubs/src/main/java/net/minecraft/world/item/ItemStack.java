// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    /** A stack as {id, count}. */
    public static final com.mojang.serialization.Codec<ItemStack> CODEC = new com.mojang.serialization.Codec<>() {
        @Override
        public Object encode(ItemStack value) {
            java.util.Map<String, Object> entry = new java.util.LinkedHashMap<>();
            // Only id and count are written, so damage and components are lost on a round trip,
            // unlike Minecraft's codec, which also carries the components.
            entry.put("id", net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(value.getItem()).toString());
            entry.put("count", value.getCount());
            return entry;
        }

        @Override
        public ItemStack decode(Object tree) {
            java.util.Map<?, ?> entry = (java.util.Map<?, ?>) tree;
            return new ItemStack(net.minecraft.core.registries.BuiltInRegistries.ITEM.getValue(
                    net.minecraft.resources.Identifier.parse((String) entry.get("id"))), (Integer) entry.get("count"));
        }
    };

    private final Item item;
    private int count;
    private int damage;
    /**
     * Starts empty, unlike Minecraft, where each stack begins with its item's default components
     * and keeps damage among them rather than in a separate field.
     */
    private final java.util.Map<net.minecraft.core.component.DataComponentType<?>, Object> components = new java.util.HashMap<>();

    public ItemStack(net.minecraft.world.level.ItemLike item) {
        this(item, 1);
    }

    public ItemStack(net.minecraft.world.level.ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        this.count += amount;
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.components.putAll(components);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(net.minecraft.core.component.DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(net.minecraft.core.component.DataComponentType<T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public <T> void set(net.minecraft.core.component.DataComponentType<T> type, T value) {
        if (value == null) components.remove(type);
        else components.put(type, value);
    }

    /** Ticks of use it takes to finish with the item (eating takes 32). */
    public int getUseDuration(net.minecraft.world.entity.LivingEntity entity) {
        return isEmpty() ? 0 : item.getUseDuration(this, entity);
    }

    public ItemStack finishUsingItem(net.minecraft.world.level.Level level, net.minecraft.world.entity.LivingEntity entity) {
        return item.finishUsingItem(this, level, entity);
    }

    /** Takes up to amount off this stack into a new one. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack result = EMPTY;
        if (taken > 0) {
            result = copy();
            result.setCount(taken);
        }
        shrink(taken);
        return result;
    }

    public boolean isDamaged() {
        return !isEmpty() && item.getMaxDamage() > 0 && damage > 0;
    }

    public int getDamageValue() {
        return damage;
    }

    /** Kept within 0 and the item's maximum damage. */
    public void setDamageValue(int damage) {
        this.damage = Math.clamp(damage, 0, isEmpty() ? 0 : item.getMaxDamage());
    }

    public int getMaxDamage() {
        return isEmpty() ? 0 : item.getMaxDamage();
    }

    /** The lines a hovered stack shows: its name, its item's own lines, then Fabric's tooltip callbacks. */
    public java.util.List<net.minecraft.network.chat.Component> getTooltipLines(Item.TooltipContext context,
            net.minecraft.world.entity.player.Player player, TooltipFlag flag) {
        java.util.List<net.minecraft.network.chat.Component> lines = new java.util.ArrayList<>();
        lines.add(getHoverName());
        if (!isEmpty()) {
            item.appendHoverText(this, context, net.minecraft.world.item.component.TooltipDisplay.DEFAULT, lines::add, flag);
        }
        net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, flag, lines);
        return lines;
    }

    /** The item's name, translated from its registry id. */
    public net.minecraft.network.chat.Component getHoverName() {
        // Always builds the name from the registry id here, unlike Minecraft, which shows a custom
        // name set on the stack first.
        net.minecraft.resources.Identifier id = net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(getItem());
        return net.minecraft.network.chat.Component.translatable(id == null ? "item.minecraft.air" : "item." + id.getNamespace() + "." + id.getPath());
    }

    public int getMaxStackSize() {
        return isEmpty() ? 64 : item.getDefaultMaxStackSize();
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public void shrink(int amount) {
        this.count -= amount;
    }

    public boolean is(Item other) {
        return !isEmpty() && item == other;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }
}
