package com.dallano.sandstorm.content.item;

import net.minecraft.world.item.Item;

/**
 * An upgrade module that the owner installs on a Cyber-Steed by using it on the steed; the steed
 * reads the type to know which module was fitted.
 */
public class CyberSteedUpgradeItem extends Item {
    /** One constant per module the steed can carry; the steed's install switch covers each. */
    public enum UpgradeType {
        SONIC_TURRET,
        BATTERY,
        SPEED,
        CARGO
    }

    private final UpgradeType upgradeType;

    public CyberSteedUpgradeItem(UpgradeType upgradeType, Properties properties) {
        super(properties.stacksTo(1));
        this.upgradeType = upgradeType;
    }

    public UpgradeType getUpgradeType() {
        return this.upgradeType;
    }
}
