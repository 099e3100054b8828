/*
 * Side types of a room piece, with matches deciding whether two touching sides fit together.
 */
package com.dallano.sandstorm.content.world.dungeon;

public enum DungeonSocket {
    WALL,
    CORRIDOR,
    DOOR,
    SOLID,
    VAULT_DOOR,
    VAULT_INTERIOR;

    /**
     * Symmetric: each type fits itself, and CORRIDOR pairs with DOOR, VAULT_DOOR with
     * VAULT_INTERIOR, and WALL with SOLID.
     */
    public boolean matches(DungeonSocket other) {
        if (this == other) return true;
        if (this == CORRIDOR && other == DOOR) return true;
        if (this == DOOR && other == CORRIDOR) return true;
        if (this == VAULT_DOOR && other == VAULT_INTERIOR) return true;
        if (this == VAULT_INTERIOR && other == VAULT_DOOR) return true;
        if (this == WALL && other == SOLID) return true;
        if (this == SOLID && other == WALL) return true;
        return false;
    }
}
