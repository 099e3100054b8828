package com.dallano.sandstorm.content.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * The wireless (WPT) charge that a machine receives at its position: every tower within
 * WPT_RANGE blocks adds its broadcast rate divided by FULL_CHARGE_RATE, so one reactor tower
 * (10,000) gives a charge of 1.0. 0 when no tower is in range.
 */
public final class WirelessSolarReceiverManager {
    /** "Alcance WPT: Raio de 14 blocos", as the generator screen shows. */
    public static final int WPT_RANGE = 14;
    public static final float FULL_CHARGE_RATE = 10_000.0f;

    private WirelessSolarReceiverManager() {
    }

    public static float getWptChargeAt(Level level, BlockPos pos) {
        float charge = 0.0f;
        for (Map.Entry<BlockPos, Long> tower : WptRelayTowerManager.getTowers(level.dimension()).entrySet()) {
            if (tower.getKey().distSqr(pos) <= WPT_RANGE * WPT_RANGE) {
                charge += tower.getValue() / FULL_CHARGE_RATE;
            }
        }
        return charge;
    }
}
