/*
 * Runs a powered quarry that removes sand-like blocks from a square of columns around itself, one
 * layer at a time from the level top downward. Each server tick, serverTick calls tickQuarry,
 * which gathers energy from wireless charge and adjacent accumulators, pushes buffered items out
 * every fifth tick, then scans up to 128 positions for the next excavatable block and works on it
 * until progress reaches maxProgress. extractBlock then sends the drops to neighbouring storages,
 * to the nine-slot buffer, or onto the ground. The scan cursor, radius, pause flag and status are
 * shared by the ticking code, the menu buttons, the setters, save/load and the twelve-value
 * ContainerData the menu reads.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.block.SandSuctionQuarryBlock;
import com.dallano.sandstorm.content.block.WirelessSolarReceiverManager;
import com.dallano.sandstorm.content.gui.SandStormMenus;
import com.dallano.sandstorm.content.gui.SandSuctionQuarryMenu;
import com.dallano.sandstorm.core.SandStormMod;

import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class SandSuctionQuarryBlockEntity extends BaseMachineBlockEntity {
    /**
     * Block tag of extra blocks the quarry may dig; isExcavatable checks it first, together with
     * the sand tag.
     */
    public static final TagKey<Block> SUCTION_EXCAVATABLE = TagKey.create(Registries.BLOCK, SandStormMod.id("suction_excavatable"));
    
    public static final int ENERGY_CAPACITY = 50_000;
    /**
     * Minimum stored energy for any scanning: below it the tick stops with status 0. Each
     * extracted block then subtracts this amount.
     */
    public static final int ENERGY_PER_BLOCK = 1_000;
    public static final int ENERGY_IDLE_DRAIN = 2;
    /**
     * Passed to the base constructor as the cycle length, together with the nine buffer slots.
     */
    public static final int CYCLE_TIME = 20;

    private int radius = 16;
    private boolean paused = false;
    
    private int status = 0; // 0 = paused, 1 = digging, 2 = inv full, 3 = finished
    private int scanX = 0;
    /**
     * Same fallback height that resetScan uses when no level is set.
     */
    private int scanY = 319;
    private int scanZ = 0;
    /**
     * Stays false until resetScan runs. The first tick then places the cursor from the real
     * position and level height instead of the 0/319 defaults. It is saved, so a reloaded quarry
     * resumes where it stopped.
     */
    private boolean initializedScan = false;
    private int blocksExcavatedTotal = 0;
    /**
     * Counts ticks so that autoEject runs once every five ticks.
     */
    private int ejectCooldown = 0;

    /**
     * Exposes the quarry state to the menu as twelve int slots. Values that can exceed 16 bits are
     * split into low and high halves. For example, energy 50,000 is 0xC350, so index 0 gives 50000
     * and index 1 gives 0.
     */
    private final ContainerData quarryData = new ContainerData() {
        public int get(int index) {
            return switch (index) {
                case 0 -> energy & 0xFFFF;
                case 1 -> (energy >> 16) & 0xFFFF;
                case 2 -> maxEnergy & 0xFFFF;
                case 3 -> (maxEnergy >> 16) & 0xFFFF;
                case 4 -> radius;
                case 5 -> progress; 
                case 6 -> paused ? 1 : 0;
                case 7 -> status;
                case 8 -> scanY + 100; // Y is sent offset by 100
                case 9 -> blocksExcavatedTotal & 0xFFFF;
                case 10 -> (blocksExcavatedTotal >> 16) & 0xFFFF;
                case 11 -> wptConnected ? 1 : 0;
                default -> 0;
            };
        }

        public void set(int index, int value) {
            switch (index) {
                // Each half replaces only its own 16 bits, so the two indices can arrive in either
                // order and still rebuild the full value.
                case 0 -> energy = (energy & ~0xFFFF) | (value & 0xFFFF);
                case 1 -> energy = (energy & 0xFFFF) | ((value & 0xFFFF) << 16);
                case 2 -> maxEnergy = (maxEnergy & ~0xFFFF) | (value & 0xFFFF);
                case 3 -> maxEnergy = (maxEnergy & 0xFFFF) | ((value & 0xFFFF) << 16);
                // Uses the same 1..64 clamp as the buttons, setRadius and loading.
                case 4 -> radius = Math.max(1, Math.min(64, value));
                case 5 -> progress = value;
                case 6 -> paused = value == 1;
                case 7 -> status = value;
                // Undoes the offset of get: a received 36 becomes scanY -64.
                case 8 -> scanY = value - 100;
                case 9 -> blocksExcavatedTotal = (blocksExcavatedTotal & ~0xFFFF) | (value & 0xFFFF);
                case 10 -> blocksExcavatedTotal = (blocksExcavatedTotal & 0xFFFF) | ((value & 0xFFFF) << 16);
                case 11 -> wptConnected = value == 1;
            }
        }

        public int getCount() {
            return 12;
        }
    };

    public SandSuctionQuarryBlockEntity(BlockPos pos, BlockState state) {
        this(SandStormBlocks.SAND_SUCTION_QUARRY_BE, pos, state);
    }

    public SandSuctionQuarryBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 9, CYCLE_TIME);
        // The capacity constant becomes the live maximum that charging and the accumulator draw
        // compare against.
        this.maxEnergy = ENERGY_CAPACITY;
        this.energyCostPerTick = 40;
    }

    @Override protected int getBatterySlotIndex() { return -1; }
    @Override protected SoundEvent getProcessSound() { return SoundEvents.SAND_BREAK; }
    /**
     * canProcess always returns false and processRecipe is empty, so the base recipe hooks do no
     * work here. All digging happens in tickQuarry.
     */
    @Override protected boolean canProcess() { return false; }
    @Override protected void processRecipe() {}

    /**
     * Air is never dug. The quarry's own tag, the sand tag, named vanilla sands and gravels, any
     * FallingBlock subclass and three mod sands all qualify.
     */
    public static boolean isExcavatable(BlockState state) {
        if (state.isAir()) return false;
        // If a tag lookup throws IllegalStateException, the exception is swallowed and the
        // explicit block checks below decide instead.
        try {
            if (state.is(SUCTION_EXCAVATABLE)) return true;
            if (state.is(BlockTags.SAND)) return true;
        } catch (IllegalStateException e) {
        }
        if (state.is(Blocks.SAND) || state.is(Blocks.RED_SAND) || state.is(Blocks.SUSPICIOUS_SAND)) return true;
        if (state.is(Blocks.GRAVEL) || state.is(Blocks.SUSPICIOUS_GRAVEL)) return true;
        if (state.getBlock() instanceof net.minecraft.world.level.block.FallingBlock) return true;
        return state.is(SandStormBlocks.SALINIZED_SAND) 
            || state.is(SandStormBlocks.ELECTRIFIED_SAND) 
            || state.is(SandStormBlocks.NANITE_QUICKSAND);
    }

    /**
     * Starts at the top corner (x-radius, maxY, z-radius), e.g. x=100 and radius 16 gives
     * columns 84..116. Uses 319 when the level is not yet set.
     */
    public void resetScan() {
        int startX = worldPosition.getX() - radius;
        int startZ = worldPosition.getZ() - radius;
        int startY = level != null ? level.getMaxY() : 319;
        this.scanY = startY;
        this.scanX = startX;
        this.scanZ = startZ;
        // A reset while paused keeps status 0. Otherwise the quarry is marked as digging.
        this.status = paused ? 0 : 1;
        this.progress = 0;
        // Marks the cursor as placed, so tickQuarry does not reset it again.
        this.initializedScan = true;
    }

    /**
     * Moves the cursor with X fastest, then Z, then one layer down. With radius 1 around x=0, z=0
     * it visits x -1,0,1 on z=-1, then on z=0 and z=1, and after (1, y, 1) it wraps to (-1, y-1,
     * -1). The bounds are recomputed from the current radius on every call.
     */
    private void advanceScan() {
        int startX = worldPosition.getX() - radius;
        int endX = worldPosition.getX() + radius;
        int startZ = worldPosition.getZ() - radius;
        int endZ = worldPosition.getZ() + radius;

        this.scanX++;
        if (this.scanX > endX) {
            this.scanX = startX;
            this.scanZ++;
            if (this.scanZ > endZ) {
                this.scanZ = startZ;
                this.scanY--;
            }
        }
    }

    /**
     * Ids 0–3 change the radius by 1 or 8, clamped to 1..64, and restart the scan from the top.
     * For example, radius 5 with id 2 gives max(1, -3) = 1. Id 4 toggles pause, and id 5 only
     * restarts. Unknown ids return false.
     */
    public boolean handleMenuButton(int id) {
        switch (id) {
            case 0 -> {
                this.radius = Math.max(1, this.radius - 1);
                resetScan(); setChanged(); return true;
            }
            case 1 -> {
                this.radius = Math.min(64, this.radius + 1);
                resetScan(); setChanged(); return true;
            }
            case 2 -> {
                this.radius = Math.max(1, this.radius - 8);
                resetScan(); setChanged(); return true;
            }
            case 3 -> {
                this.radius = Math.min(64, this.radius + 8);
                resetScan(); setChanged(); return true;
            }
            case 4 -> {
                this.paused = !this.paused;
                // Unpausing from status 0 shows digging at once. The next tick still recomputes
                // the status from energy, space and scan position.
                if (!this.paused && this.status == 0) this.status = 1;
                setChanged(); return true;
            }
            case 5 -> {
                resetScan(); setChanged(); return true;
            }
        }
        return false;
    }

    /**
     * True only on a server level whose world name contains "showcase", ignoring case.
     */
    private boolean isShowcaseWorld(net.minecraft.world.level.Level level) {
        if (level instanceof net.minecraft.server.level.ServerLevel serverLevel && serverLevel.getServer() != null) {
            String serverName = serverLevel.getServer().getWorldData().getLevelName();
            return serverName != null && serverName.toLowerCase().contains("showcase");
        }
        return false;
    }

    @Override
    public void serverTick(net.minecraft.world.level.Level level, BlockPos pos, BlockState state) {
        // Snapshots the three values that change most often, so that setChanged and a client block
        // update are sent only on ticks where one of them actually moved.
        int oldEnergy = energy, oldProgress = progress, oldStatus = status;
        tickQuarry(level, pos, state);
        if (energy != oldEnergy || progress != oldProgress || status != oldStatus) {
            setChanged();
            // Clients learn the new values, which the inspection HUD reads.
            level.sendBlockUpdated(pos, state, state, 3);
        }
    }

    private void tickQuarry(net.minecraft.world.level.Level level, BlockPos pos, BlockState state) {
        // In such a world the quarry is forced paused and inactive every tick, before any energy
        // or item handling.
        if (isShowcaseWorld(level)) {
            this.paused = true;
            this.status = 0;
            updateActiveState(level, pos, state, false);
            return;
        }

        // Positions the cursor on the first tick after placement, or after loading data that never
        // had a scan.
        if (!initializedScan) {
            resetScan();
        }

        // 1. Update WPT energy connection status & charging periodically
        if (cachedWptCharge < 0 || (level.getGameTime() + pos.hashCode()) % 20 == 0) {
            // The charge is refreshed when nothing is cached yet (a negative value) or on ticks
            // where game time plus the position hash is a multiple of 20. This spreads the lookups
            // of different quarries over different ticks.
            cachedWptCharge = WirelessSolarReceiverManager.getWptChargeAt(level, pos);
            wptConnected = cachedWptCharge > 0;
        }

        if (cachedWptCharge > 0 && energy < maxEnergy) {
            // The charge is scaled by 15 and rounded, and always adds at least 1. For example, a
            // charge of 0.5 gives round(7.5) = 8 energy per tick.
            int gain = Math.round(cachedWptCharge * 15.0f);
            energy = Math.min(maxEnergy, energy + Math.max(1, gain));
        }

        // 2. Draw energy from adjacent Solid-state Accumulators on all six sides
        if (energy < maxEnergy) {
            for (Direction dir : Direction.values()) {
                net.minecraft.world.level.block.entity.BlockEntity neighbor = level.getBlockEntity(pos.relative(dir));
                if (neighbor instanceof SolidStateAccumulatorBlockEntity acc && acc.getStoredEnergy() > 0) {
                    int canTake = maxEnergy - energy;
                    // Takes at most 500 per accumulator per tick, limited by the room left. With
                    // 49,800 stored, only 200 is taken and the loop stops.
                    int taken = Math.min(canTake, Math.min(500, acc.getStoredEnergy()));
                    acc.setStoredEnergy(acc.getStoredEnergy() - taken);
                    energy += taken;
                    if (energy >= maxEnergy) break;
                }
            }
        }

        // 3. Eject output to surrounding storages every 5 ticks
        ejectCooldown++;
        // Ejection runs even while paused or without energy, so the buffer keeps draining.
        if (ejectCooldown >= 5) {
            ejectCooldown = 0;
            autoEject(level, pos);
        }

        // 4. Update scan state machines & blocks excavation
        if (paused) {
            this.status = 0; // Paused
            updateActiveState(level, pos, state, false);
            return;
        }

        // Running low on energy reports the same status as a manual pause, 0.
        if (energy < ENERGY_PER_BLOCK) {
            this.status = 0; // Paused (no energy)
            updateActiveState(level, pos, state, false);
            return;
        }

        // Once the cursor passes below the level's minimum Y, every layer has been visited and the
        // quarry reports finished until the scan is reset.
        int bottomY = level.getMinY();
        if (scanY < bottomY) {
            this.status = 3; // Finished scanning radius columns
            updateActiveState(level, pos, state, false);
            return;
        }

        // Limit the number of positions checked per tick
        int max_checks = 128;
        int checks = 0;
        BlockPos targetPos = null;
        BlockState targetState = null;

        // Walks at most 128 positions per tick. A large radius therefore takes many ticks to cross
        // empty space, while each tick's cost stays bounded.
        while (scanY >= bottomY && checks < max_checks) {
            checks++;
            BlockPos checkPos = new BlockPos(scanX, scanY, scanZ);
            
            // Never excavate our own quarry position
            if (checkPos.equals(pos)) {
                advanceScan();
                continue;
            }

            // Unloaded positions are skipped for good in this pass; they are not revisited later.
            if (!level.isLoaded(checkPos)) {
                advanceScan();
                continue;
            }

            BlockState bs = level.getBlockState(checkPos);
            // Stops without advancing, so the cursor stays on this block across ticks. Each later
            // tick checks it again first and moves on if it is no longer excavatable.
            if (isExcavatable(bs)) {
                targetPos = checkPos;
                targetState = bs;
                break;
            }
            advanceScan();
        }

        if (targetPos != null && level instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            // The target's item must fit the buffer or a neighbour, else its drop would be lost.
            ItemStack drop = new ItemStack(targetState.getBlock().asItem());
            // Checks only the block's own item, not its real drops. Status 2 holds the cursor in
            // place until space appears.
            if (!hasOutputSpace(drop) && !canEjectAny(level, pos, drop)) {
                this.status = 2; // Inventory Full
                updateActiveState(level, pos, state, false);
                return;
            }
            this.status = 1; // Excavating
            updateActiveState(level, pos, state, true);
            
            // Progress builds one step per tick on the same target. Every fourth step shows a
            // small cloud above it.
            progress++;
            if (progress % 4 == 0) {
                serverLevel.sendParticles(
                    net.minecraft.core.particles.ParticleTypes.CLOUD,
                    targetPos.getX() + 0.5, targetPos.getY() + 0.8, targetPos.getZ() + 0.5,
                    2, 0.1, 0.1, 0.1, 0.02
                );
            }

            // The block is removed only when progress reaches maxProgress. Advancing and clearing
            // progress afterwards make the next tick start on the following position.
            if (progress >= maxProgress) {
                extractBlock(serverLevel, targetPos, targetState);
                advanceScan();
                progress = 0;
                setChanged();
            }
        } else if (scanY < bottomY) {
            // Reached when this tick's walk ran past the bottom layer without finding a target.
            this.status = 3; // Finished
            updateActiveState(level, pos, state, false);
        } else {
            // All 128 checks found nothing; the walk continues from the advanced cursor on the
            // next tick.
            this.status = 1; // Keep scanning columns
        }
    }

    /**
     * Takes the block's loot-table drops without a block entity or tool, sends them out, replaces
     * the block with air, charges ENERGY_PER_BLOCK (floored at 0), and counts the block.
     */
    private void extractBlock(net.minecraft.server.level.ServerLevel level, BlockPos targetPos, BlockState targetState) {
        // Drops from block
        List<ItemStack> drops = net.minecraft.world.level.block.Block.getDrops(targetState, level, targetPos, null);
        // An empty drop list falls back to one of the block's own item, unless that item is empty.
        if (drops.isEmpty()) {
            ItemStack stack = new ItemStack(targetState.getBlock().asItem());
            if (!stack.isEmpty()) {
                drops = List.of(stack);
            }
        }

        routeExtractedDrops(level, drops);

        // Clear the block
        level.setBlock(targetPos, Blocks.AIR.defaultBlockState(), 3);
        energy = Math.max(0, energy - ENERGY_PER_BLOCK);
        blocksExcavatedTotal++;

        // Extraction sound FX & particles
        level.playSound(null, targetPos, SoundEvents.SAND_BREAK, net.minecraft.sounds.SoundSource.BLOCKS, 0.8f, 1.1f);
        level.playSound(null, worldPosition, SoundEvents.BEACON_DEACTIVATE, net.minecraft.sounds.SoundSource.BLOCKS, 0.4f, 1.8f);
        
        level.sendParticles(
            net.minecraft.core.particles.ParticleTypes.CLOUD,
            targetPos.getX() + 0.5, targetPos.getY() + 0.5, targetPos.getZ() + 0.5,
            6, 0.2, 0.2, 0.2, 0.05
        );
        level.sendParticles(
            net.minecraft.core.particles.ParticleTypes.ELECTRIC_SPARK,
            worldPosition.getX() + 0.5, worldPosition.getY() + 1.0, worldPosition.getZ() + 0.5,
            6, 0.2, 0.1, 0.2, 0.05
        );
    }

    /**
     * Each drop is copied and then shrunk as it is placed: first into neighbour storages in
     * Direction order, then into the buffer, and anything still left pops out at the quarry.
     */
    private void routeExtractedDrops(net.minecraft.server.level.ServerLevel level, List<ItemStack> drops) {
        for (ItemStack drop : drops) {
            ItemStack remaining = drop.copy();

            // 1. Try to push to neighboring item storage blocks immediately
            for (Direction dir : Direction.values()) {
                net.fabricmc.fabric.api.transfer.v1.storage.Storage<ItemVariant> targetStorage = net.fabricmc.fabric.api.transfer.v1.item.ItemStorage.SIDED.find(level, worldPosition.relative(dir), dir.getOpposite());
                if (targetStorage == null) continue;
                // Checked only after a storage is found, so an empty remainder ends the side loop
                // early.
                if (remaining.isEmpty()) break;

                // Each side gets its own transaction, committed only when something was inserted.
                // An attempt that inserts nothing is simply closed.
                try (net.fabricmc.fabric.api.transfer.v1.transaction.Transaction transaction = net.fabricmc.fabric.api.transfer.v1.transaction.Transaction.openOuter()) {
                    long inserted = targetStorage.insert(ItemVariant.of(remaining), remaining.getCount(), transaction);
                    if (inserted > 0) {
                        transaction.commit();
                        remaining.shrink((int) inserted);
                    }
                }
            }

            // 2. Fallback: Insert leftover items into block slots for auto-ejection later
            if (!remaining.isEmpty()) {
                // insertIntoBuffer shrinks remaining in place, so the check below sees only what
                // did not fit.
                insertIntoBuffer(remaining);
            }
            // 3. What the buffer cannot hold drops at the quarry instead of being lost.
            if (!remaining.isEmpty()) {
                net.minecraft.world.level.block.Block.popResource(level, worldPosition, remaining);
            }
        }
    }

    /**
     * First tops up matching stacks up to their max size, then puts the whole remainder into the
     * first empty slot. If there is no room, the passed stack keeps the leftover count for the
     * caller.
     */
    private void insertIntoBuffer(ItemStack stackToInsert) {
        // Find existing stack slots
        for (int i = 0; i < 9; i++) {
            ItemStack existing = items.get(i);
            if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stackToInsert)) {
                int space = existing.getMaxStackSize() - existing.getCount();
                int canAdd = Math.min(space, stackToInsert.getCount());
                if (canAdd > 0) {
                    existing.grow(canAdd);
                    stackToInsert.shrink(canAdd);
                    if (stackToInsert.isEmpty()) {
                        setChanged();
                        return;
                    }
                }
            }
        }

        // Find empty slots
        for (int i = 0; i < 9; i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stackToInsert.copy());
                stackToInsert.setCount(0);
                setChanged();
                return;
            }
        }
    }

    /**
     * On each side with a storage, moves up to 64 items of any kind out of this block's slots
     * through a sided container view, with no outer transaction.
     */
    public void autoEject(net.minecraft.world.level.Level level, BlockPos pos) {
        for (Direction dir : Direction.values()) {
            net.fabricmc.fabric.api.transfer.v1.storage.Storage<ItemVariant> targetStorage = net.fabricmc.fabric.api.transfer.v1.item.ItemStorage.SIDED.find(level, pos.relative(dir), dir.getOpposite());
            if (targetStorage == null) continue;

            net.fabricmc.fabric.api.transfer.v1.storage.Storage<ItemVariant> mySide = net.fabricmc.fabric.api.transfer.v1.item.ContainerStorage.of(this, dir);
            net.fabricmc.fabric.api.transfer.v1.storage.StorageUtil.move(mySide, targetStorage, s -> true, 64, null);
        }
    }

    /**
     * With slots holding 64 sand and 10 gravel, gravel finds space but red sand does not, unless
     * some slot is empty.
     */
    public boolean hasOutputSpace(ItemStack drop) {
        for (int i = 0; i < 9; i++) {
            ItemStack st = items.get(i);
            // A partly filled slot counts as space only for the same item.
            if (st.isEmpty() || st.getCount() < st.getMaxStackSize() && ItemStack.isSameItemSameComponents(st, drop)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any neighbour would accept at least one of the item through the side facing the
     * quarry.
     */
    public boolean canEjectAny(net.minecraft.world.level.Level level, BlockPos pos, ItemStack drop) {
        for (Direction dir : Direction.values()) {
            net.fabricmc.fabric.api.transfer.v1.storage.Storage<ItemVariant> target = net.fabricmc.fabric.api.transfer.v1.item.ItemStorage.SIDED.find(level, pos.relative(dir), dir.getOpposite());
            if (target == null) continue;
            // A trial insert that is never committed: the neighbour must take the item now.
            try (net.fabricmc.fabric.api.transfer.v1.transaction.Transaction transaction = net.fabricmc.fabric.api.transfer.v1.transaction.Transaction.openOuter()) {
                if (target.insert(ItemVariant.of(drop), 1, transaction) > 0) return true;
            }
        }
        return false;
    }

    /**
     * Writes the block state only when the ACTIVE property exists and differs, so a steady state
     * causes no block update each tick.
     */
    private void updateActiveState(net.minecraft.world.level.Level level, BlockPos pos, BlockState state, boolean active) {
        if (state.hasProperty(SandSuctionQuarryBlock.ACTIVE) && state.getValue(SandSuctionQuarryBlock.ACTIVE) != active) {
            level.setBlock(pos, state.setValue(SandSuctionQuarryBlock.ACTIVE, active), 3);
        }
    }

    /**
     * Every face exposes all nine buffer slots. Items can be taken out through them, but never
     * placed in.
     */
    @Override
    public int[] getSlotsForFace(Direction side) {
        return new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8};
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) {
        return false; // Quarry outputs items, no inputs through adjacent sides
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        return true;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.sandstorm.sand_suction_quarry");
    }

    @Override
    public AbstractContainerMenu createMenu(int syncId, Inventory playerInventory, Player player) {
        // Passes quarryData so the menu sees the live values and can write them back through set.
        return new SandSuctionQuarryMenu(SandStormMenus.SAND_SUCTION_QUARRY_MENU, syncId, playerInventory, this, quarryData, this);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("Radius", radius);
        output.putBoolean("Paused", paused);
        output.putInt("ScanX", scanX);
        output.putInt("ScanY", scanY);
        output.putInt("ScanZ", scanZ);
        output.putBoolean("InitializedScan", initializedScan);
        output.putInt("BlocksExcavatedTotal", blocksExcavatedTotal);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // The radius is clamped again on load. A missing key gives the same defaults as the field
        // initialisers.
        this.radius = Math.max(1, Math.min(64, input.getIntOr("Radius", 16)));
        this.paused = input.getBooleanOr("Paused", false);
        this.scanX = input.getIntOr("ScanX", 0);
        this.scanY = input.getIntOr("ScanY", 319);
        this.scanZ = input.getIntOr("ScanZ", 0);
        this.initializedScan = input.getBooleanOr("InitializedScan", false);
        this.blocksExcavatedTotal = input.getIntOr("BlocksExcavatedTotal", 0);
        // Keeps the current status when the key is absent.
        this.status = input.getIntOr("Status", this.status);
    }

    @Override
    public CompoundTag getUpdateTag(net.minecraft.core.HolderLookup.Provider registries) {
        // Adds the fields a client needs for display to the update packet that serverTick
        // triggers.
        CompoundTag tag = super.getUpdateTag(registries);
        tag.putInt("Radius", radius);
        tag.putBoolean("Paused", paused);
        tag.putInt("Status", status);
        tag.putInt("ScanY", scanY);
        tag.putInt("BlocksExcavatedTotal", blocksExcavatedTotal);
        return tag;
    }

    // Getter/Setters
    public int getRadius() { return radius; }
    public void setRadius(int radius) { 
        // Any radius change, like a button press, restarts the scan from the top corner.
        this.radius = Math.max(1, Math.min(64, radius)); 
        resetScan();
        setChanged(); 
    }
    public boolean isPaused() { return paused; }
    /**
     * Status is left alone here; the next tick sets it from the pause flag.
     */
    public void setPaused(boolean paused) { this.paused = paused; setChanged(); }
    public int getStatus() { return status; }
    public int getScanY() { return scanY; }
    public int getBlocksExcavatedTotal() { return blocksExcavatedTotal; }
}
