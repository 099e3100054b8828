/*
 * Renders grazers with GrazerModel, a 0.7 shadow radius and a texture chosen by the deactivated
 * flag. extractRenderState copies the entity's flags and a wrapping animation clock into the
 * reused state.
 */
package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.entity.GrazerEntity;
import com.dallano.sandstorm.core.SandStormMod;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

public class GrazerRenderer extends MobRenderer<GrazerEntity, GrazerRenderState, GrazerModel> {
   private static final Identifier TEXTURE_ACTIVE = SandStormMod.id("textures/entity/grazer/grazer.png");
   private static final Identifier TEXTURE_DEACTIVATED = SandStormMod.id("textures/entity/grazer/grazer_deactivated.png");

   public GrazerRenderer(EntityRendererProvider.Context context) {
      super(context, new GrazerModel(GrazerModel.createBodyLayer().bakeRoot()), 0.7F);
   }

   @Override
   public Identifier getTextureLocation(GrazerRenderState state) {
      return state.isDeactivated ? TEXTURE_DEACTIVATED : TEXTURE_ACTIVE;
   }

   @Override
   public GrazerRenderState createRenderState() {
      return new GrazerRenderState();
   }

   @Override
   public void extractRenderState(GrazerEntity entity, GrazerRenderState reusedState, float partialTick) {
      super.extractRenderState(entity, reusedState, partialTick);
      reusedState.isDeactivated = entity.isDeactivated();
      reusedState.areCanistersIntact = entity.areCanistersIntact();
      reusedState.rotaryTicks = entity.getRotaryTicks();
      Level level = entity.level();
      // Game time wraps at 36000 ticks before the float conversion, which keeps the clock small;
      // without a level only partialTick is used.
      reusedState.animationTicks = level != null
            ? (float) (level.getGameTime() % 36000L) + partialTick
            : partialTick;
   }
}
