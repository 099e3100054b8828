/*
 * Stops the bonus chest feature from placing its chest in SandStorm worlds. Instead it records on
 * SpaceshipLandingManager that a bonus chest was requested. Returning true at the head cancels the
 * normal placement and still reports success.
 */
package com.dallano.sandstorm.mixin;

import com.dallano.sandstorm.content.world.SandStormWorldHelper;
import com.dallano.sandstorm.content.world.SpaceshipLandingManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.BonusChestFeature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BonusChestFeature.class)
public class BonusChestFeatureMixin {

    @Inject(method = "place", at = @At("HEAD"), cancellable = true)
    private void sandstorm$redirectBonusChestToSpaceship(
        FeaturePlaceContext<NoneFeatureConfiguration> context,
        CallbackInfoReturnable<Boolean> cir
    ) {
        WorldGenLevel level = context.level();
        ChunkGenerator generator = context.chunkGenerator();
        // The world check only applies when the level is a ServerLevel. Any other WorldGenLevel
        // can match only through the generator check.
        if (SandStormWorldHelper.isSandStormGenerator(generator) || (level instanceof ServerLevel serverLevel && SandStormWorldHelper.isSandStormWorld(serverLevel))) {
            SpaceshipLandingManager.setBonusChestRequested(true);
            cir.setReturnValue(true);
        }
    }
}
