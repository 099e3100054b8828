/*
 * Checks the barrier rings drawn around a player whose shield state arrives as MugenStatePayload
 * messages. rings renders one level frame and keeps only 64-vertex geometry, reading each ring's
 * alpha from its first vertex, so the list shows which rings appear and in what order. Client
 * shield state is cleared first, and the finally block restores first person and sends
 * barrier-down, so later tests start without rings.
 */
package com.dallano.sandstorm.client.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.network.MugenStatePayload;
import com.dallano.sandstorm.content.survival.MugenInfinityHandler;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.StandInLoader;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeStorage.GeometrySubmit;
import net.minecraft.server.level.ServerPlayer;

class MugenBarrierRendererTest {

    /** The alpha of each 32-segment ring drawn this frame. */
    private static List<Integer> rings(Minecraft mc) {
        // Submits with any other vertex count are skipped, so other geometry in the frame does not
        // change the list.
        return mc.renderLevel(0.0f).submits(GeometrySubmit.class).stream()
                .filter(g -> g.vertices().size() == 64)
                .map(g -> g.vertices().getFirst().alpha())
                .toList();
    }

    @Test
    void C04_shieldedPlayersGetBarrierRings() {
        ServerPlayer player = StandInLoader.boot().getPlayerList().getPlayers().getFirst();
        Minecraft mc = Minecraft.getInstance();
        MugenInfinityHandler.clearClientState();
        try {
            assertEquals(List.of(), rings(mc));

            // The server reports the barrier up: in first person the player sees one low ring.
            ServerPlayNetworking.send(player, new MugenStatePayload(player.getId(), true, false));
            assertEquals(List.of(75), rings(mc));

            // Seen from outside: the four orbit rings.
            mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
            assertEquals(List.of(210, 185, 150, 170), rings(mc));

            // A deflection flash adds the shock ring.
            ServerPlayNetworking.send(player, new MugenStatePayload(player.getId(), true, true));
            // The fifth ring joins the four orbit rings; only the count is asserted, not the new
            // ring's alpha.
            assertEquals(5, rings(mc).size());
        } finally {
            mc.options.setCameraType(CameraType.FIRST_PERSON);
            ServerPlayNetworking.send(player, new MugenStatePayload(player.getId(), false, false));
        }
    }
}
