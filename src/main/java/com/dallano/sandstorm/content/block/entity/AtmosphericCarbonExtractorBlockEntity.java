package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.gui.AtmosphericCarbonExtractorMenu;
import com.dallano.sandstorm.content.recipe.MachineRecipe;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Atmospheric carbon extractor: runs the atmospheric_carbon_extractor recipes over 200 ticks. It is
 * in diamond mode while its recipe makes a diamond. Each burning thermal generator beside it is a
 * thermal draft that adds one more tick of progress per tick (+100% speed each). Slots: 0 input,
 * 1 output, 2 battery.
 */
public class AtmosphericCarbonExtractorBlockEntity extends RecipeMachineBlockEntity {
    private int combustionBoost = 0;

    /** The machine base's values, then 7 diamond mode and 8 combustion boost. */
    private final ContainerData extractorData = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 7 -> isDiamondMode() ? 1 : 0;
                case 8 -> combustionBoost;
                default -> dataAccess.get(index);
            };
        }

        @Override
        public void set(int index, int value) {
            if (index == 8) {
                combustionBoost = value;
            } else if (index < 7) {
                dataAccess.set(index, value);
            }
        }

        @Override
        public int getCount() {
            return 9;
        }
    };

    public AtmosphericCarbonExtractorBlockEntity(BlockPos pos, BlockState state) {
        super(SandStormBlocks.ATMOSPHERIC_CARBON_EXTRACTOR_BE, pos, state, "atmospheric_carbon_extractor", 1, 200);
    }

    public boolean isDiamondMode() {
        MachineRecipe recipe = findRecipe();
        return recipe != null && recipe.getOutput().is(Items.DIAMOND);
    }

    public int getCombustionBoost() {
        return combustionBoost;
    }

    @Override
    public void serverTick(Level level, BlockPos pos, BlockState state) {
        int boost = 0;
        for (Direction dir : Direction.values()) {
            if (level.getBlockEntity(pos.relative(dir)) instanceof ThermalGeneratorBlockEntity generator && generator.isProcessing()) {
                boost++;
            }
        }
        combustionBoost = boost;
        super.serverTick(level, pos, state);
        // The extra ticks stop one short of the end, so the recipe still completes in the base tick.
        if (progress > 0 && combustionBoost > 0) {
            progress = Math.min(maxProgress - 1, progress + combustionBoost);
            setChanged();
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("CombustionBoost", combustionBoost);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        combustionBoost = input.getIntOr("CombustionBoost", 0);
    }

    public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player player) {
        return new AtmosphericCarbonExtractorMenu(syncId, inventory, this, extractorData);
    }
}
