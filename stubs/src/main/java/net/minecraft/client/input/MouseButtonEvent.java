// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
