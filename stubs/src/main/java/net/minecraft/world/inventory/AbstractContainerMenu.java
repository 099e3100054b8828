// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * A menu's slots and data values. The server's menu sends its data and slot contents to the
 * client's copy on {@link #broadcastChanges()}; data values travel as 16-bit shorts.
 */
public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final int containerId;
    public final NonNullList<Slot> slots = NonNullList.create();
    private final List<ContainerData> dataSets = new ArrayList<>();
    private final List<Integer> lastSentData = new ArrayList<>();
    private AbstractContainerMenu clientCopy;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected static void checkContainerSize(Container container, int minSize) {
        if (container.getContainerSize() < minSize) {
            throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + minSize);
        }
    }

    protected static void checkContainerDataCount(ContainerData data, int minCount) {
        if (data.getCount() < minCount) {
            throw new IllegalArgumentException("Container data count " + data.getCount() + " is smaller than expected " + minCount);
        }
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        dataSets.add(data);
        for (int i = 0; i < data.getCount(); i++) {
            lastSentData.add(null);
        }
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public abstract boolean stillValid(Player player);

    public abstract ItemStack quickMoveStack(Player player, int index);

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    /** The client's side of a data update: the value as it arrived. */
    public void setData(int id, int value) {
        int base = 0;
        for (ContainerData data : dataSets) {
            if (id < base + data.getCount()) {
                data.set(id - base, value);
                return;
            }
            base += data.getCount();
        }
    }

    /** Links the server's menu to the client's copy that its broadcasts update. */
    public void setClientCopy(AbstractContainerMenu clientCopy) {
        this.clientCopy = clientCopy;
        for (int i = 0; i < lastSentData.size(); i++) {
            lastSentData.set(i, null);
        }
    }

    /** Sends changed data values (as shorts) and every slot's contents to the client's copy. */
    public void broadcastChanges() {
        if (clientCopy == null) return;
        int id = 0;
        for (ContainerData data : dataSets) {
            for (int i = 0; i < data.getCount(); i++, id++) {
                int value = data.get(i);
                if (lastSentData.get(id) == null || lastSentData.get(id) != value) {
                    lastSentData.set(id, value);
                    clientCopy.setData(id, (short) value);
                }
            }
        }
        for (int i = 0; i < slots.size() && i < clientCopy.slots.size(); i++) {
            Slot remote = clientCopy.slots.get(i);
            // Every slot is copied on each call here, while Minecraft sends only the slots whose
            // contents changed since the last broadcast.
            remote.container.setItem(remote.getContainerSlot(), slots.get(i).getItem().copy());
        }
    }

    /** Merges the stack into slots start..end-1 (existing stacks first, then empty slots). */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.getMaxStackSize() > 1) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack existing = slot.getItem();
                if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(stack, existing)) {
                    int room = slot.getMaxStackSize(existing) - existing.getCount();
                    int add = Math.min(room, stack.getCount());
                    if (add > 0) {
                        existing.grow(add);
                        stack.shrink(add);
                        slot.setChanged();
                        moved = true;
                    }
                }
            }
        }
        // This loop goes on filling as many empty slots as the stack needs, while Minecraft's
        // version stops after placing into the first empty slot.
        for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
            Slot slot = slots.get(reverse ? end - 1 - n : start + n);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                int put = Math.min(slot.getMaxStackSize(stack), stack.getCount());
                slot.setByPlayer(stack.split(put));
                moved = true;
            }
        }
        return moved;
    }
}
