package com.dallano.sandstorm.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.BonusChestFeature;

/** The stand-in loader applies no mixins: this checks that each is listed and its injection points exist. */
class MixinTargetsTest {
    private static void assertTargetsExist(Class<?> mixin, Class<?> target) {
        for (Method handler : mixin.getDeclaredMethods()) {
            String[] methods = handler.isAnnotationPresent(Inject.class) ? handler.getAnnotation(Inject.class).method()
                    : handler.isAnnotationPresent(Redirect.class) ? handler.getAnnotation(Redirect.class).method() : new String[0];
            for (String name : methods) {
                assertTrue(Arrays.stream(target.getDeclaredMethods()).anyMatch(m -> m.getName().equals(name)), target.getSimpleName() + "." + name);
            }
        }
    }

    @Test
    void I09_horseAndWolfMixinsAreListedAndTheirTargetsExist() throws IOException {
        String config;
        try (InputStream in = MixinTargetsTest.class.getResourceAsStream("/sandstorm.mixins.json")) {
            config = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(config.contains("\"AbstractHorseMixin\""));
        assertTrue(config.contains("\"WolfCompanionSafetyMixin\""));
        assertTargetsExist(AbstractHorseMixin.class, AbstractHorse.class);
        assertTargetsExist(WolfCompanionSafetyMixin.class, Wolf.class);
    }

    @Test
    void I10_bonusChestMixinIsListedAndItsTargetTakesTheHandlersParameters() throws Exception {
        String config;
        try (InputStream in = MixinTargetsTest.class.getResourceAsStream("/sandstorm.mixins.json")) {
            config = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(config.contains("\"BonusChestFeatureMixin\""));
        assertTargetsExist(BonusChestFeatureMixin.class, BonusChestFeature.class);
        assertEquals(boolean.class, BonusChestFeature.class.getDeclaredMethod("place",
                WorldGenLevel.class, ChunkGenerator.class, RandomSource.class, BlockPos.class).getReturnType());
    }
}
