// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.commands;

public interface CommandBuildContext {
}
