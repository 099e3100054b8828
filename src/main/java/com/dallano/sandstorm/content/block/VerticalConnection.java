package com.dallano.sandstorm.content.block;

import net.minecraft.util.StringRepresentable;

/**
 * Where a stacked block sits in its column: alone, or at the bottom, middle or top.
 */
public enum VerticalConnection implements StringRepresentable {
    SINGLE("single"),
    BOTTOM("bottom"),
    MIDDLE("middle"),
    TOP("top");

    private final String name;

    VerticalConnection(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
