package com.dallano.sandstorm.content.item;

/**
 * The kinds of cyborg upgrade items.
 */
public enum CyborgUpgradeType {
    SUBDERMAL_TREMOR_SENSOR
}
