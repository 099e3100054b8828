package com.dallano.sandstorm.content.item;

import net.minecraft.world.item.Item;

/**
 * Base class of the cyborg upgrade items; each subclass adds its own use and carried behaviour.
 */
public class CyborgUpgradeItem extends Item {
    private final CyborgUpgradeType upgradeType;

    public CyborgUpgradeItem(CyborgUpgradeType upgradeType, Properties properties) {
        super(properties);
        this.upgradeType = upgradeType;
    }

    public CyborgUpgradeType getUpgradeType() {
        return upgradeType;
    }
}
