package com.dallano.sandstorm.content.gui;

/**
 * Values that a machine menu offers its screen: energy, progress and their scaled forms.
 */
public interface MachineMenu {
    int getEnergy();

    int getMaxEnergy();

    int getProgress();

    int getMaxProgress();

    boolean isWptConnected();

    boolean isProcessing();

    int getEnergyScaled(int pixels);

    int getProgressScaled(int pixels);
}
