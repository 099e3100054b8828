// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private final java.util.Map<net.minecraft.core.component.DataComponentType<?>, Object> components = new java.util.HashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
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
        ItemStack result = taken > 0 ? new ItemStack(item, taken) : EMPTY;
        shrink(taken);
        return result;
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
