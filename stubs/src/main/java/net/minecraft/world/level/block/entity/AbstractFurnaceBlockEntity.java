// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A furnace: slot 0 ingredient, 1 fuel, 2 result. Fuel burns while a recipe can run; the cook
 * timer counts up to the recipe's time and then moves one result out. LIT follows the fuel.
 */
public abstract class AbstractFurnaceBlockEntity extends BlockEntity implements WorldlyContainer, MenuProvider {
    private static final int[] SLOTS_UP = {0};
    private static final int[] SLOTS_DOWN = {2, 1};
    private static final int[] SLOTS_SIDES = {1};

    protected final NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);
    private final RecipeType recipeType;
    int litTimeRemaining;
    int litTotalTime;
    int cookingTimer;
    int cookingTotalTime;

    /** 0 burn time left, 1 burn time of the fuel, 2 cook progress, 3 total cook time. */
    protected final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> litTimeRemaining;
                case 1 -> litTotalTime;
                case 2 -> cookingTimer;
                case 3 -> cookingTotalTime;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            switch (index) {
                case 0 -> litTimeRemaining = value;
                case 1 -> litTotalTime = value;
                case 2 -> cookingTimer = value;
                case 3 -> cookingTotalTime = value;
                default -> {
                }
            }
        }

        @Override
        public int getCount() {
            return 4;
        }
    };

    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, RecipeType recipeType) {
        super(type, pos, state);
        this.recipeType = recipeType;
    }

    protected abstract Component getDefaultName();

    protected abstract AbstractContainerMenu createMenu(int containerId, Inventory inventory);

    /** Ticks one fuel item burns for; coal and charcoal 1600, a coal block 16000. */
    protected int getBurnDuration(ServerLevel level, ItemStack stack) {
        // Only coal gives a burn time in this stub, and every other stack gives 0; Minecraft takes
        // each fuel's time from the server's fuel values.
        if (stack.is(Items.COAL)) return 1600;
        return 0;
    }

    private boolean isLit() {
        return litTimeRemaining > 0;
    }

    private boolean canBurn() {
        ItemStack input = items.get(0);
        Item result = input.isEmpty() ? null : recipeType.resultFor(input.getItem());
        if (result == null) return false;
        ItemStack output = items.get(2);
        return output.isEmpty() || (output.is(result) && output.getCount() < output.getMaxStackSize());
    }

    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace) {
        boolean wasLit = furnace.isLit();
        boolean changed = false;
        if (furnace.isLit()) {
            furnace.litTimeRemaining--;
        }
        ItemStack fuel = furnace.items.get(1);
        boolean canBurn = furnace.canBurn();
        if (canBurn && furnace.cookingTotalTime <= 0) {
            furnace.cookingTotalTime = furnace.recipeType.cookingTime();
        }
        if (!furnace.isLit() && canBurn && !fuel.isEmpty()) {
            furnace.litTimeRemaining = furnace.getBurnDuration(level, fuel);
            furnace.litTotalTime = furnace.litTimeRemaining;
            if (furnace.isLit()) {
                // Only shrinks the fuel; Minecraft puts the item's crafting remainder, such as the
                // empty bucket of a lava bucket, into an emptied fuel slot.
                fuel.shrink(1);
                changed = true;
            }
        }
        if (furnace.isLit() && canBurn) {
            furnace.cookingTimer++;
            if (furnace.cookingTimer >= furnace.cookingTotalTime) {
                furnace.cookingTimer = 0;
                furnace.cookingTotalTime = furnace.recipeType.cookingTime();
                ItemStack input = furnace.items.get(0);
                Item result = furnace.recipeType.resultFor(input.getItem());
                ItemStack output = furnace.items.get(2);
                if (output.isEmpty()) furnace.items.set(2, new ItemStack(result));
                else output.grow(1);
                // Nothing records the recipe used, so no experience builds up here as it does in
                // Minecraft's furnace.
                input.shrink(1);
            }
            changed = true;
        } else if (furnace.cookingTimer > 0) {
            furnace.cookingTimer = Math.max(0, furnace.cookingTimer - 2);
        }
        if (wasLit != furnace.isLit()) {
            changed = true;
            if (state.hasProperty(AbstractFurnaceBlock.LIT)) {
                level.setBlock(pos, state.setValue(AbstractFurnaceBlock.LIT, furnace.isLit()), 3);
            }
        }
        if (changed) {
            furnace.setChanged();
        }
    }

    @Override
    public Component getDisplayName() {
        return getDefaultName();
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return createMenu(containerId, inventory);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("lit_time_remaining", litTimeRemaining);
        output.putInt("lit_total_time", litTotalTime);
        output.putInt("cooking_time_spent", cookingTimer);
        output.putInt("cooking_total_time", cookingTotalTime);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        ContainerHelper.loadAllItems(input, items);
        litTimeRemaining = input.getIntOr("lit_time_remaining", 0);
        litTotalTime = input.getIntOr("lit_total_time", 0);
        cookingTimer = input.getIntOr("cooking_time_spent", 0);
        cookingTotalTime = input.getIntOr("cooking_total_time", 0);
    }

    @Override
    public int[] getSlotsForFace(Direction side) {
        return side == Direction.DOWN ? SLOTS_DOWN : side == Direction.UP ? SLOTS_UP : SLOTS_SIDES;
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) {
        // Any stack may enter slots 0 and 1 here; Minecraft lets only fuel, or a bucket, into the
        // fuel slot.
        return slot != 2;
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        // The side is ignored and slot 0 never leaves here; Minecraft limits only the fuel slot,
        // taken from below, to buckets and water buckets.
        return slot == 2 || (slot == 1 && stack.is(Items.BUCKET));
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        return ContainerHelper.removeItem(items, slot, amount);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return ContainerHelper.takeItem(items, slot);
    }

    /** A new ingredient starts its cook time over. */
    @Override
    public void setItem(int slot, ItemStack stack) {
        boolean sameIngredient = slot == 0 && ItemStack.isSameItemSameComponents(items.get(0), stack);
        // The stack is not capped to the container's stack size here, unlike Minecraft.
        items.set(slot, stack);
        if (slot == 0 && !sameIngredient) {
            cookingTotalTime = recipeType.cookingTime();
            cookingTimer = 0;
            setChanged();
        }
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(this, player);
    }

    @Override
    public void clearContent() {
        items.clear();
    }
}
