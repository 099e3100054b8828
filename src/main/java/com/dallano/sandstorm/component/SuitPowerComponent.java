package com.dallano.sandstorm.component;

import java.util.EnumSet;
import java.util.Set;

/**
 * One player's exo-suit: its energy (SP) buffer, the chips fitted to it and how many suit pieces
 * the player wears. SuitSurvivalHandler keeps one per player and refreshes the piece count.
 */
public class SuitPowerComponent {
    /** Suit buffer size. Not given anywhere in the code; chosen to cover a few cannon shots. */
    public static final long BASE_CAPACITY = 20_000L;
    /** Helmet, chestplate, leggings and boots. */
    public static final int FULL_SUIT_PIECES = 4;

    private final EnergyStorageComponent energyStorage;
    private final Set<ExoSuitChipComponent> chips = EnumSet.noneOf(ExoSuitChipComponent.class);
    private int equippedArmorCount;

    public SuitPowerComponent() {
        this(BASE_CAPACITY);
    }

    public SuitPowerComponent(long capacity) {
        this.energyStorage = new EnergyStorageComponent(capacity, capacity);
    }

    public EnergyStorageComponent getEnergyStorage() {
        return energyStorage;
    }

    public long getStoredEnergy() {
        return energyStorage.getStoredEnergy();
    }

    /** Drains up to the amount, never below 0, and returns what was taken. */
    public long consumeEnergy(long amount) {
        return energyStorage.extractEnergy(amount);
    }

    public boolean hasChip(ExoSuitChipComponent chip) {
        return chips.contains(chip);
    }

    /**
     * Fits a chip. A chip whose incompatible partner is already fitted is refused, so the
     * barrier and the dodge thruster never run together.
     */
    public boolean installChip(ExoSuitChipComponent chip) {
        for (ExoSuitChipComponent fitted : chips) {
            if (chip.isIncompatibleWith(fitted)) {
                return false;
            }
        }
        return chips.add(chip);
    }

    public boolean removeChip(ExoSuitChipComponent chip) {
        return chips.remove(chip);
    }

    public int getEquippedArmorCount() {
        return equippedArmorCount;
    }

    public void setEquippedArmorCount(int equippedArmorCount) {
        this.equippedArmorCount = equippedArmorCount;
    }

    public boolean isFullSuitEquipped() {
        return equippedArmorCount >= FULL_SUIT_PIECES;
    }
}
