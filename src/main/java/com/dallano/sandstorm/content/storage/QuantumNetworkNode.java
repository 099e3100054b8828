package com.dallano.sandstorm.content.storage;

import net.minecraft.core.BlockPos;

/**
 * A participant in the quantum storage network.
 *
 * <p>Implementers expose their world position via {@link #getNodePos()} and
 * report whether they should currently be considered part of the network via
 * {@link #isNodeActive()}.</p>
 */
public interface QuantumNetworkNode {
    BlockPos getNodePos();

    /**
     * False means the node should currently be left out of the network.
     */
    boolean isNodeActive();
}
