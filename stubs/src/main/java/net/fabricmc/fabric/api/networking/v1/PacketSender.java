// Stand-in for Fabric API: only what this mod calls.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
