/*
 * Runs a sky-facing survey machine: the server tick refreshes sky access and adds solar charge,
 * and menu button presses spend that charge on scan pulses or change the target and band. The
 * data-disk slot, energy, band, target and scan progress are saved and loaded; sky access is not
 * saved but recomputed each tick. The menu sees all of this through dataAccess, which also reports
 * the sandstorm cycle read from SandstormWeatherHandler. Button handling and the synced values
 * therefore share the same fields.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.gui.SpectralSurveyTelescopeMenu;
import com.dallano.sandstorm.content.world.SandstormWeatherHandler;

import java.util.Collections;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Spectral survey telescope: recharges from the sun while it sees the sky, and a scan pulse (500
 * EU, sky needed) advances the survey of the selected celestial target (0-4) in the selected band
 * (0 optical, 1 infrared, 2 radio). Changing the target restarts the survey. Slot 0 holds the data
 * disk.
 */
public class SpectralSurveyTelescopeBlockEntity extends BlockEntity implements Container, MenuProvider {
    public static final int MAX_ENERGY = 1_000_000;
    public static final int SOLAR_CHARGE_PER_TICK = 10;
    public static final int SCAN_COST = 500;
    public static final int SCAN_STEP = 10;
    public static final int TARGET_COUNT = 5;
    public static final int STORM_WARNING_TICKS = 1200;

    private final NonNullList<ItemStack> items = NonNullList.withSize(1, ItemStack.EMPTY);
    private int energy = 0;
    private int activeFilter = 0;
    private int celestialTarget = 0;
    private int scanProgress = 0;
    /**
     * Not saved, so after loading it reads false until the next server tick sets it, and a scan
     * pulse in that window does nothing.
     */
    private boolean skyAccess = false;

    /**
     * 0 filter, 1 target, 2 sky access, 3 scan progress, 4/5 energy low/high, 6/7 max energy
     * low/high, 8 storm threat from the server's sandstorm cycle (2 raging, 1 due within the
     * warning window, else 0), 9 seconds until it ends or begins (0 when the threat is 0).
     */
    private final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> activeFilter;
                case 1 -> celestialTarget;
                case 2 -> skyAccess ? 1 : 0;
                case 3 -> scanProgress;
                // Each synced slot carries 16 bits, so energy travels as two halves: 1,000,000 is
                // 0xF4240, sent as low 16960 and high 15, and the receiver rebuilds it as 15 ×
                // 65536 + 16960.
                case 4 -> energy & 0xFFFF;
                case 5 -> (energy >> 16) & 0xFFFF;
                case 6 -> MAX_ENERGY & 0xFFFF;
                case 7 -> (MAX_ENERGY >> 16) & 0xFFFF;
                // An active storm gives 2; otherwise 1200 remaining ticks or fewer gives the
                // warning level 1.
                case 8 -> SandstormWeatherHandler.getWeather().isActive() ? 2
                        : SandstormWeatherHandler.getTicksLeft() <= STORM_WARNING_TICKS ? 1 : 0;
                // Reuses case 8, so seconds show only when there is a threat; 1200 ticks left
                // reads as 60 seconds.
                case 9 -> get(8) > 0 ? SandstormWeatherHandler.getTicksLeft() / 20 : 0;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
        }

        @Override
        public int getCount() {
            return 10;
        }
    };

    public SpectralSurveyTelescopeBlockEntity(BlockPos pos, BlockState state) {
        super(SandStormBlocks.SPECTRAL_SURVEY_TELESCOPE_BE, pos, state);
    }

    public void serverTick(Level level, BlockPos pos, BlockState state) {
        // Checks the block above, so a block placed directly on top stops both charging and
        // scanning.
        skyAccess = level.canSeeSky(pos.above());
        if (skyAccess && energy < MAX_ENERGY) {
            // At 10 per tick, an empty telescope in open sky fills after 100,000 ticks; min keeps
            // it at MAX_ENERGY.
            energy = Math.min(MAX_ENERGY, energy + SOLAR_CHARGE_PER_TICK);
            setChanged();
        }
    }

    /** Menu buttons: 0 next target, 1-3 band, 4 scan pulse. */
    public void handleMenuButton(int id) {
        switch (id) {
            case 0 -> {
                // Wraps 4 back to 0, and resets progress because the old progress belonged to the
                // previous target.
                celestialTarget = (celestialTarget + 1) % TARGET_COUNT;
                scanProgress = 0;
            }
            // Buttons 1 to 3 map to bands 0 to 2; changing the band keeps the progress.
            case 1, 2, 3 -> activeFilter = id - 1;
            case 4 -> {
                // A pulse needs sky, 500 energy and unfinished progress, and a refused pulse costs
                // nothing; a full survey takes ten pulses of 10, so 5,000 energy in all.
                if (skyAccess && energy >= SCAN_COST && scanProgress < 100) {
                    energy -= SCAN_COST;
                    scanProgress = Math.min(100, scanProgress + SCAN_STEP);
                }
            }
            default -> {
                // Unknown ids return here and skip setChanged.
                return;
            }
        }
        setChanged();
    }

    public int getEnergy() {
        return energy;
    }

    public int getCelestialTarget() {
        return celestialTarget;
    }

    public int getActiveFilter() {
        return activeFilter;
    }

    public int getScanProgress() {
        return scanProgress;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("Energy", energy);
        output.putInt("Filter", activeFilter);
        output.putInt("Target", celestialTarget);
        output.putInt("Scan", scanProgress);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Clearing first makes a slot that is absent from the saved data load as empty instead of
        // keeping its earlier stack.
        Collections.fill(items, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, items);
        energy = input.getIntOr("Energy", 0);
        activeFilter = input.getIntOr("Filter", 0);
        celestialTarget = input.getIntOr("Target", 0);
        scanProgress = input.getIntOr("Scan", 0);
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level != null) {
            // Drops the data disk into the world when the block is removed.
            Containers.dropContents(level, pos, this);
        }
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        // Slot 0 is the only slot, so its stack alone decides emptiness.
        return items.getFirst().isEmpty();
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack result = ContainerHelper.removeItem(items, slot, amount);
        // Only an actual removal marks the entity dirty.
        if (!result.isEmpty()) setChanged();
        return result;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Takes the whole stack without calling setChanged.
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(this, player);
    }

    @Override
    public void clearContent() {
        Collections.fill(items, ItemStack.EMPTY);
        setChanged();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.sandstorm.spectral_survey_telescope");
    }

    @Override
    public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player player) {
        return new SpectralSurveyTelescopeMenu(syncId, inventory, this, dataAccess, this);
    }
}
