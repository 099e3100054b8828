/*
 * Decides on the client whether the current session counts as a SandStorm world by running checks
 * in a fixed priority order and returning true at the first one that matches. The order is: a test
 * override, a connection flag set from outside, showcase mode, the integrated server's world, the
 * level name, the client level, the player's suit, and finally the weather. The two static flags
 * are shared state that callers change through the setters, and they take effect on the next call
 * to isSandStormWorld.
 */
package com.dallano.sandstorm.client;

import com.dallano.sandstorm.client.hud.SurvivalHudOverlay;
import com.dallano.sandstorm.content.world.SandStormWorldHelper;
import com.dallano.sandstorm.content.world.SandstormWeatherHandler;
import com.dallano.sandstorm.content.world.ShowcaseAutomation;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.AdvancementToast;
import net.minecraft.client.gui.components.toasts.RecipeToast;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.TutorialToast;
import net.minecraft.server.MinecraftServer;

public final class SandStormClientWorldHelper {

  /**
   * Once set to true, every later isSandStormWorld call returns true without any world checks,
   * unless a test override is set.
   */
  private static boolean connectedToSandStorm = false;
  /**
   * Boxed so that null can mean "no override". Any non-null value is returned as is, and that
   * includes false, which beats every later check.
   */
  private static Boolean forcedClientSandStormForTesting = null;

  private SandStormClientWorldHelper() {}

  public static void setConnectedToSandStorm(boolean connected) {
    connectedToSandStorm = connected;
  }

  public static boolean isConnectedToSandStorm() {
    return connectedToSandStorm;
  }

  public static void setForcedClientSandStormForTesting(Boolean forced) {
    forcedClientSandStormForTesting = forced;
  }

  public static boolean isSandStormWorld() {
    if (forcedClientSandStormForTesting != null) {
      return forcedClientSandStormForTesting;
    }

    if (connectedToSandStorm) {
      return true;
    }

    if (ShowcaseAutomation.isShowcaseActive()) {
      return true;
    }

    Minecraft mc = Minecraft.getInstance();
    // Guard so the method can be called before the client instance exists.
    if (mc == null) return false;

    MinecraftServer server = mc.getSingleplayerServer();
    if (server != null) {
      if (SandStormWorldHelper.isSandStormWorld(server)) {
        return true;
      }

      // The name is lowercased with Locale.ROOT, so a level named "My SandStorm Run" matches
      // "sandstorm" and "Old_Showcase_2" matches "showcase". Both are substring matches.
      if (server.getWorldData() != null && server.getWorldData().getLevelName() != null) {
        String levelName = server.getWorldData().getLevelName().toLowerCase(Locale.ROOT);
        if (levelName.contains("sandstorm") || levelName.contains("showcase")) {
          return true;
        }
      }
    }

    if (mc.level != null && SandStormWorldHelper.isSandStormWorld(mc.level)) {
      return true;
    }

    // Fallback: the client suit has armor equipped or energy capacity
    if (SurvivalHudOverlay.getClientSuit().getEquippedArmorCount() > 0 ||
        SurvivalHudOverlay.getClientSuit().getEnergyStorage().getCapacity() > 0) {
      return true;
    }

    // Final fallback: whether the sandstorm weather is active
    return SandstormWeatherHandler.getWeather().isActive();
  }

  /**
   * True only for tutorial, recipe and advancement toasts. Any other toast, and null (since
   * instanceof is false for null), gives false.
   */
  public static boolean isVanillaNotification(Toast toast) {
    return toast instanceof TutorialToast || toast instanceof RecipeToast || toast instanceof AdvancementToast;
  }
}
