package com.dallano.sandstorm.content.entity.ai;

/**
 * What a sandworm is doing: hunting under the sand, or held on the surface (after a breach, a
 * scorpion sting or a toxin dart) until its surface timer runs out.
 */
public enum SandwormState {
    SUBMERGED_HUNTING,
    SURFACED_ASSAULT
}
