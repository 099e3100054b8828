/*
 * Runs a three-slot machine that turns a sample item into a product. Each craft uses either a
 * solid coolant item that suits that sample or 250 mB of water from an internal tank. Each server
 * tick first turns a water bucket in the coolant slot into 1000 mB of tank water. It then advances
 * progress while canProcess holds, and at MAX_PROGRESS processRecipe takes coolant and input and
 * places the output. Pipes can also add water through a Fabric Transfer storage, whose changes are
 * undone by a snapshot when a transaction aborts. Hoppers reach slots by face, the menu reads live
 * values through dataAccess, and items, progress and fluid are saved and sent to the client.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.gui.CryoRevivalVatMenu;
import com.dallano.sandstorm.content.item.SandStormItems;

import java.util.Collections;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class CryoRevivalVatBlockEntity extends BlockEntity implements WorldlyContainer, net.minecraft.world.MenuProvider {
    public static final int SLOT_INPUT = 0;
    public static final int SLOT_COOLANT = 1;
    public static final int SLOT_OUTPUT = 2;
    public static final int MAX_PROGRESS = 100; // ~5s at 20 tps
    public static final int MAX_FLUID = 4000; // mB
    public static final int FLUID_PER_CRAFT = 250; // mB consumed per craft

    /**
     * Fixed at three slots indexed by the SLOT_ constants; an empty slot holds ItemStack.EMPTY,
     * never null.
     */
    private final net.minecraft.core.NonNullList<ItemStack> items = net.minecraft.core.NonNullList.withSize(3, ItemStack.EMPTY);
    private static final int[] SLOTS_TOP = new int[]{SLOT_INPUT}; // top: ingredient
    private static final int[] SLOTS_SIDES = new int[]{SLOT_INPUT, SLOT_COOLANT}; // sides: ingredient + coolant
    private static final int[] SLOTS_BOTTOM = new int[]{SLOT_OUTPUT, SLOT_COOLANT}; // bottom: result + coolant, so the empty bucket can leave

    /**
     * Counts ticks toward MAX_PROGRESS and drops back to 0 on any tick where processing is
     * blocked, so interrupted work starts over.
     */
    private int progress = 0;
    private int fluidAmount = 0; // stored in mB. 1000 mB = 1 bucket

    public CryoRevivalVatBlockEntity(BlockPos pos, BlockState state) {
        this(SandStormBlocks.CRYO_REVIVAL_VAT_BE, pos, state);
    }

    public CryoRevivalVatBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super((BlockEntityType<CryoRevivalVatBlockEntity>)type, pos, state);
    }

    /**
     * Records fluidAmount when a transaction first touches the tank and writes it back on abort;
     * setChanged runs only when the outermost transaction commits, so simulated inserts leave the
     * block unmarked.
     */
    private final SnapshotParticipant<Integer> fluidSnapshots = new SnapshotParticipant<>() {
        @Override
        protected Integer createSnapshot() { return fluidAmount; }

        @Override
        protected void readSnapshot(Integer snapshot) { fluidAmount = snapshot; }

        @Override
        protected void onFinalCommit() { setChanged(); }
    };

    // --- Fluid API: Fabric Transfer storage so pipes can insert water ---
    private final Storage<FluidVariant> fluidStorage = new Storage<>() {
        @Override
        public boolean supportsInsertion() { return true; }

        @Override
        public boolean supportsExtraction() { return false; }

        @Override
        public long insert(FluidVariant resource, long maxAmount, TransactionContext transaction) {
            // Only water is accepted, and a zero or negative request adds nothing.
            if (!resource.isOf(Fluids.WATER) || maxAmount <= 0) return 0;
            long droplets = 81; // droplets per millibucket
            int spaceMb = MAX_FLUID - fluidAmount;
            if (spaceMb <= 0) return 0;
            long spaceDroplets = spaceMb * droplets;
            long accepted = Math.min(maxAmount, spaceDroplets);
            // Droplets are rounded down to whole millibuckets. With 3500 mB stored and a full
            // bucket of 81000 droplets offered, space is 500 mB or 40500 droplets, so 500 mB is
            // added and 40500 returned. An offer of 80 droplets rounds to 0 mB and is refused.
            int acceptedMb = (int)(accepted / droplets);
            if (acceptedMb <= 0) return 0;
            // The tank grows within the transaction; a simulated or aborted insert, or an aborted
            // outer transaction, restores fluidAmount.
            fluidSnapshots.updateSnapshots(transaction);
            fluidAmount += acceptedMb;
            return acceptedMb * droplets;
        }

        @Override
        public long extract(FluidVariant resource, long maxAmount, TransactionContext transaction) {
            // Extraction never removes anything, and the iterator below yields no views, so
            // callers can add water but cannot read the tank's contents through this storage.
            return 0;
        }

        @Override
        public java.util.Iterator<StorageView<FluidVariant>> iterator() {
            return java.util.Collections.emptyIterator();
        }
    };

    /**
     * The side argument is not read; every face shares the same tank.
     */
    public Storage<FluidVariant> getFluidStorage(Direction side) {
        // ignore side for simplicity
        return fluidStorage;
    }

    public int getFluidAmount() { return fluidAmount; }
    /**
     * Clamps into 0..MAX_FLUID, so 5000 stores 4000 and -10 stores 0.
     */
    public void setFluidAmount(int amount) { this.fluidAmount = Math.max(0, Math.min(amount, MAX_FLUID)); setChanged(); }

    /**
     * A craft needs a full FLUID_PER_CRAFT portion; 249 mB left in the tank cannot power one.
     */
    public boolean hasLiquidCoolant() { return this.fluidAmount >= FLUID_PER_CRAFT; }
    /**
     * Decides what faces may insert into the coolant slot. A water bucket counts here so it can be
     * piped in and emptied by the tick, though isSolidCoolantForRecipe never treats it as a solid
     * coolant.
     */
    public static boolean isCoolantItem(ItemStack stack) {
        return stack.is(SandStormBlocks.BRITTLE_PERMAFROST.asItem())
                || stack.is(SandStormBlocks.SUBGLACIAL_ICE_SPIKE.asItem())
                || stack.is(SandStormItems.MINERAL_SALT)
                || stack.is(Items.WATER_BUCKET);
    }

    /**
     * Decides what faces may insert into the input slot; each item listed has a branch in
     * getExpectedOutput.
     */
    public static boolean isSampleItem(ItemStack stack) {
        return stack.is(SandStormBlocks.FOSSILIZED_AMBER.asItem())
                || stack.is(SandStormItems.XENO_GRASS_SEEDS)
            || stack.is(Items.WHEAT_SEEDS)
            || stack.is(Items.MELON_SEEDS)
            || stack.is(Items.PUMPKIN_SEEDS)
            || stack.is(Items.BEETROOT_SEEDS)
                || stack.is(SandStormBlocks.SUBGLACIAL_ICE_SPIKE.asItem());
    }

    /**
     * The bucket is emptied before canProcess is checked, so its water can already power a craft
     * on the same tick.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, CryoRevivalVatBlockEntity be) {
        // Automatic fluid fill: if a Water Bucket is present in coolant slot, consume it and add to tank
        ItemStack cool = be.items.get(SLOT_COOLANT);
        // Needs 1000 mB of free space. At 3100 mB the bucket waits until the tank is at 3000 mB or
        // less; the empty bucket left behind can be pulled from the bottom face.
        if (cool.is(Items.WATER_BUCKET) && be.fluidAmount + 1000 <= MAX_FLUID) {
            be.fluidAmount += 1000;
            be.items.set(SLOT_COOLANT, new ItemStack(Items.BUCKET));
            be.setChanged();
        }

        if (be.canProcess()) {
            be.progress++;
            // Subtle server-side feedback
            if (level instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                // A few snowflakes above the block while processing
                if (level.getGameTime() % 10 == 0) {
                    serverLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.SNOWFLAKE, pos.getX() + 0.5, pos.getY() + 0.85, pos.getZ() + 0.5, 2, 0.2, 0.1, 0.2, 0.01);
                }
            }
            if (be.progress >= MAX_PROGRESS) {
                // The craft happens on the tick progress reaches 100, then the counter restarts
                // for the next item.
                be.processRecipe();
                be.progress = 0;
                be.setChanged();
                // Completion juice: brew/XP sounds + happy villager burst
                level.playSound(null, pos, SoundEvents.BREWING_STAND_BREW, SoundSource.BLOCKS, 0.9f, 1.2f);
                level.playSound(null, pos, SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.BLOCKS, 0.7f, 1.5f);
                if (level instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                    serverLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.HAPPY_VILLAGER, pos.getX() + 0.5, pos.getY() + 0.9, pos.getZ() + 0.5, 6, 0.25, 0.15, 0.25, 0.05);
                }
            }
        } else {
            be.progress = 0;
        }
    }

    /**
     * Liquid is tested first; a solid coolant only matters when the tank holds less than one
     * craft's worth.
     */
    public boolean hasCoolantForRecipe(ItemStack in) {
        return hasLiquidCoolant() || isSolidCoolantForRecipe(in, this.items.get(SLOT_COOLANT));
    }

    /**
     * Pairs each sample with the solid coolants it accepts. An input with no branch, or an empty
     * coolant slot, gives false.
     */
    private boolean isSolidCoolantForRecipe(ItemStack in, ItemStack cool) {
        if (cool.isEmpty()) return false;
        if (in.is(SandStormBlocks.FOSSILIZED_AMBER.asItem())) return cool.is(SandStormBlocks.BRITTLE_PERMAFROST.asItem()) || cool.is(SandStormBlocks.SUBGLACIAL_ICE_SPIKE.asItem());
    if (in.is(SandStormItems.XENO_GRASS_SEEDS)) return cool.is(SandStormBlocks.BRITTLE_PERMAFROST.asItem()) || cool.is(SandStormItems.MINERAL_SALT);
        if (in.is(Items.WHEAT_SEEDS) || in.is(Items.MELON_SEEDS) || in.is(Items.PUMPKIN_SEEDS) || in.is(Items.BEETROOT_SEEDS)) return cool.is(SandStormItems.MINERAL_SALT) || cool.is(SandStormBlocks.BRITTLE_PERMAFROST.asItem());
        if (in.is(SandStormBlocks.SUBGLACIAL_ICE_SPIKE.asItem())) return cool.is(SandStormItems.MINERAL_SALT);
        return false;
    }

    /**
     * Returns EMPTY when there is no input, no usable coolant, or an input with no branch. The
     * four vanilla seeds each yield two xeno grass seeds.
     */
    public ItemStack getExpectedOutput() {
        ItemStack in = this.items.get(SLOT_INPUT);
        if (in.isEmpty() || !hasCoolantForRecipe(in)) return ItemStack.EMPTY;
        if (in.is(SandStormBlocks.FOSSILIZED_AMBER.asItem())) return new ItemStack(SandStormItems.BIO_NEURAL_CORE);
        if (in.is(SandStormItems.XENO_GRASS_SEEDS)) return new ItemStack(SandStormItems.CRYO_TREHALOSE_CELL);
        if (in.is(Items.WHEAT_SEEDS) || in.is(Items.MELON_SEEDS) || in.is(Items.PUMPKIN_SEEDS) || in.is(Items.BEETROOT_SEEDS)) return new ItemStack(SandStormItems.XENO_GRASS_SEEDS, 2);
        if (in.is(SandStormBlocks.SUBGLACIAL_ICE_SPIKE.asItem())) return new ItemStack(SandStormItems.BIO_COOLANT_CANISTER);
        return ItemStack.EMPTY;
    }

    /**
     * A fresh result must merge fully into the output slot. With 63 xeno grass seeds there and a
     * 64 stack limit, another 2 would make 65, so processing stops.
     */
    public boolean canProcess() {
        ItemStack expected = getExpectedOutput();
        if (expected.isEmpty()) return false;
        ItemStack out = this.items.get(SLOT_OUTPUT);
        if (out.isEmpty()) return true;
        return ItemStack.isSameItemSameComponents(out, expected) && out.getCount() + expected.getCount() <= out.getMaxStackSize();
    }

    /**
     * Re-checks canProcess so a direct call while blocked changes nothing.
     */
    public void processRecipe() {
        if (!canProcess()) return;
        ItemStack expected = getExpectedOutput();
        // Consume coolant: a solid coolant item in the slot is used first, otherwise fluid
        ItemStack cool = this.items.get(SLOT_COOLANT);
    // A solid coolant paired with the input is consumed in preference to tank water. A water
    // bucket is not solid, so it falls through to the tank.
    if (isSolidCoolantForRecipe(this.items.get(SLOT_INPUT), cool)) cool.shrink(1);
    else if (hasLiquidCoolant()) this.fluidAmount = Math.max(0, this.fluidAmount - FLUID_PER_CRAFT);
        // Consume input
    this.items.get(SLOT_INPUT).shrink(1);
        // Place output
        ItemStack out = this.items.get(SLOT_OUTPUT);
        // An empty output slot gets a copy of the computed result; otherwise the existing stack
        // grows by its count.
        if (out.isEmpty()) this.items.set(SLOT_OUTPUT, expected.copy());
        else out.grow(expected.getCount());
    }

    public int getProgress() { return progress; }

    /**
     * Codes: 0 idle, 1 processing, 2 no coolant for the input, 3 output stack full. A full output
     * is reported before missing coolant, and an output holding a different item that is not full
     * gives 0 or 2.
     */
    public int getStatus() {
        if (canProcess()) return 1; // processing
        // If input present but blocked, determine reason
        ItemStack input = this.items.get(SLOT_INPUT);
        if (!input.isEmpty()) {
            ItemStack output = this.items.get(SLOT_OUTPUT);
            if (!output.isEmpty() && output.getCount() >= output.getMaxStackSize()) return 3; // full
            if (!hasCoolantForRecipe(input)) return 2; // missing coolant for input
        }
        return 0; // idle
    }

    /**
     * Picks between two fixed values. The first applies when the tank holds at least one craft's
     * worth or the slot holds any coolant item, including a water bucket, whether or not it suits
     * the current input.
     */
    public int getTemperature() { return hasLiquidCoolant() || isCoolantItem(this.items.get(SLOT_COOLANT)) ? -196 : 24; }

    public Component getDisplayName() { return Component.translatable("container.sandstorm.cryo_revival_vat"); }

    public AbstractContainerMenu createMenu(int syncId, Inventory playerInventory, Player player) {
        // The menu gets this container and dataAccess itself, so it sees live slot contents and
        // values.
        return new CryoRevivalVatMenu(syncId, playerInventory, this, this.dataAccess);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, this.items);
        output.putInt("progress", this.progress);
        output.putInt("fluidAmount", this.fluidAmount);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Empties every slot before loading so slots absent from the saved data do not keep stale
        // stacks; missing progress or fluid keys read as 0.
        Collections.fill(this.items, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, this.items);
        this.progress = input.getIntOr("progress", 0);
        this.fluidAmount = input.getIntOr("fluidAmount", 0);
    }

    /**
     * Exposes six ints by index. Status and temperature are computed at each get, so they follow
     * the current slots and tank.
     */
    protected final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> progress;
                case 1 -> MAX_PROGRESS;
                case 2 -> fluidAmount;
                case 3 -> MAX_FLUID;
                case 4 -> getStatus();
                case 5 -> getTemperature();
                default -> 0;
            };
        }
        @Override
        public void set(int index, int value) {
            // Only progress and fluid can be written; the max values, status and temperature are
            // constant or derived, so writes to them are ignored.
            switch (index) {
                case 0 -> progress = value;
                case 2 -> fluidAmount = value;
                default -> {}
            }
        }

        @Override
        public int getCount() { return 6; }
    };

    // --- Networking for client updates (block image render) ---
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries what getUpdateTag returns, which is the same data saveAdditional
        // writes: items, progress and fluid.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Reuse our save method so GUI-only fields (like fluid) are available on the client image
        return this.saveCustomOnly(registries);
    }

    // --- WorldlyContainer and Container implementation (hoppers/pipes) ---
    @Override
    public int[] getSlotsForFace(Direction side) {
        // Top faces reach only the input slot, bottom the output and coolant, and sides both input
        // and coolant.
        if (side == Direction.UP) return SLOTS_TOP;
        if (side == Direction.DOWN) return SLOTS_BOTTOM;
        return SLOTS_SIDES;
    }

    @Override
    public boolean canPlaceItemThroughFace(int index, ItemStack stack, Direction direction) {
        // Pipes and hoppers cannot push into the output; the coolant and input slots each accept
        // only their own item set.
        if (index == SLOT_OUTPUT) return false; // can't insert into output
        if (index == SLOT_COOLANT) return isCoolantItem(stack);
        // input
        return index == SLOT_INPUT && isSampleItem(stack);
    }

    @Override
    public boolean canTakeItemThroughFace(int index, ItemStack stack, Direction direction) {
        // Extraction is limited to the output slot and the empty bucket left in the coolant slot.
        return index == SLOT_OUTPUT || index == SLOT_COOLANT && stack.is(Items.BUCKET);
    }

    @Override
    public int getContainerSize() { return this.items.size(); }

    @Override
    public boolean isEmpty() {
        // Empty only when all three slots are empty.
        for (ItemStack s : this.items) if (!s.isEmpty()) return false;
        return true;
    }

    @Override
    public ItemStack getItem(int slot) { return this.items.get(slot); }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack result = net.minecraft.world.ContainerHelper.removeItem(this.items, slot, amount);
        // Marks the block changed only when something was actually removed.
        if (!result.isEmpty()) this.setChanged();
        return result;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Takes the whole stack without calling setChanged.
        return net.minecraft.world.ContainerHelper.takeItem(this.items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        this.items.set(slot, stack);
        this.setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        // Uses the standard container check of the block entity against the player's distance.
        return net.minecraft.world.Container.stillValidBlockEntity(this, player);
    }

    @Override
    public void clearContent() {
        // NonNullList.clear sets each slot back to empty, and the list keeps its size of three.
        this.items.clear();
    }
}
