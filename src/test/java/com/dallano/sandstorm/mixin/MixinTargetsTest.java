/*
 * Checks the mod's mixins without the Mixin runtime. It reads sandstorm.mixins.json as text to see
 * each mixin named, and uses reflection to check that every method named in an @Inject or
 * @Redirect exists on the target class. For the horse mixin it rewrites the mixin's class bytes
 * into a live AbstractHorse subclass and gives the horse type the attributes the attribute handler
 * yields. It then calls the other handlers and checks health, mounting and the sneak decision.
 */
package com.dallano.sandstorm.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.lang.classfile.AccessFlags;
import java.lang.classfile.ClassFile;
import java.lang.classfile.MethodModel;
import java.lang.classfile.Superclass;
import java.lang.constant.ClassDesc;
import java.lang.constant.ConstantDescs;
import java.lang.constant.MethodTypeDesc;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.AccessFlag;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import com.dallano.sandstorm.content.item.SandStormItems;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.feature.BonusChestFeature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

/** The stand-in loader applies no mixins: this checks that each is listed and its injection points exist, and runs the horse handlers as injected. */
class MixinTargetsTest {
    /**
     * Matches by method name only. Parameters are not compared, an overload with the same name
     * satisfies the check, and only methods declared on the target itself count, not inherited
     * ones.
     */
    private static void assertTargetsExist(Class<?> mixin, Class<?> target) {
        for (Method handler : mixin.getDeclaredMethods()) {
            String[] methods = handler.isAnnotationPresent(Inject.class) ? handler.getAnnotation(Inject.class).method()
                    : handler.isAnnotationPresent(Redirect.class) ? handler.getAnnotation(Redirect.class).method() : new String[0];
            for (String name : methods) {
                assertTrue(Arrays.stream(target.getDeclaredMethods()).anyMatch(m -> m.getName().equals(name)), target.getSimpleName() + "." + name);
            }
        }
    }

    /**
     * A horse with AbstractHorseMixin merged in, as the Mixin runtime merges it into AbstractHorse:
     * the mixin class extends the horse, its shadow gives way to the horse's own method and its
     * constructor is the horse's, so the handlers run with the horse as this. The horse type's
     * attributes are createBaseHorseAttributes with the handler run at its return.
     */
    private static AbstractHorse mixedHorse(ServerLevel level) throws Exception {
        ClassDesc horse = ClassDesc.of(AbstractHorse.class.getName());
        MethodTypeDesc init = MethodTypeDesc.of(ConstantDescs.CD_void, ClassDesc.of(EntityType.class.getName()), ClassDesc.of(Level.class.getName()));
        byte[] mixin;
        try (InputStream in = AbstractHorseMixin.class.getResourceAsStream("AbstractHorseMixin.class")) {
            mixin = in.readAllBytes();
        }
        // Flags become plain PUBLIC, which clears any abstract flag so the merged class can be
        // instantiated. The new constructor loads this, the type and the level and calls the
        // horse's (EntityType, Level) constructor, so whatever the mixin's own constructor did is
        // discarded.
        byte[] merged = ClassFile.of().transformClass(ClassFile.of().parse(mixin), (builder, element) -> {
            switch (element) {
                case Superclass superclass -> builder.withSuperclass(horse);
                case AccessFlags flags -> builder.withFlags(AccessFlag.PUBLIC);
                case MethodModel method when method.methodName().equalsString("<init>") -> builder.withMethodBody("<init>", init, ClassFile.ACC_PUBLIC,
                        code -> code.aload(0).aload(1).aload(2).invokespecial(horse, "<init>", init).return_());
                case MethodModel method when method.flags().has(AccessFlag.ABSTRACT) -> { }
                default -> builder.with(element);
            }
        });
        // The attribute handler is static, so it is invoked with null. It edits the builder held
        // as the callback's return value, which starts as the horse's base attributes, as at the
        // return of createBaseHorseAttributes.
        CallbackInfoReturnable<AttributeSupplier.Builder> attributes = new CallbackInfoReturnable<>("createBaseHorseAttributes", true, AbstractHorse.createBaseHorseAttributes());
        Method handler = AbstractHorseMixin.class.getDeclaredMethod("sandstorm$doubleHorseFallResistance", CallbackInfoReturnable.class);
        handler.setAccessible(true);
        handler.invoke(null, attributes);
        // A type with a null factory, keyed minecraft:horse, made only so the handler's attributes
        // can be stored against it and the instance below built with it.
        EntityType<AbstractHorse> type = EntityType.Builder.<AbstractHorse>of(null, MobCategory.CREATURE).build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("horse")));
        DefaultAttributes.put(type, attributes.getReturnValue().build());
        // The hidden class is defined through this test class's lookup and must sit in that
        // lookup's package. That works because AbstractHorseMixin is in the same package,
        // com.dallano.sandstorm.mixin.
        return (AbstractHorse) MethodHandles.lookup().defineHiddenClass(merged, true).lookupClass().getConstructor(EntityType.class, Level.class).newInstance(type, level);
    }

    private static Object handle(AbstractHorse horse, String name, Object... args) throws Exception {
        // Takes the first declared method with that name, so an overloaded handler would make the
        // pick depend on reflection order. The args must fit its parameters, or invoke throws
        // IllegalArgumentException.
        Method handler = Arrays.stream(horse.getClass().getDeclaredMethods()).filter(m -> m.getName().equals(name)).findFirst().orElseThrow();
        handler.setAccessible(true);
        return handler.invoke(horse, args);
    }

    @Test
    void I09_horseAndWolfMixinsAreListedAndTheHorseHandlersRunAtTheirInjectionPoints() throws Exception {
        String config;
        // The config is checked as plain text with contains on the quoted class name and no JSON
        // parsing, so the name only has to appear somewhere in quotes.
        try (InputStream in = MixinTargetsTest.class.getResourceAsStream("/sandstorm.mixins.json")) {
            config = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(config.contains("\"AbstractHorseMixin\""));
        assertTrue(config.contains("\"WolfCompanionSafetyMixin\""));
        assertTargetsExist(AbstractHorseMixin.class, AbstractHorse.class);
        assertTargetsExist(WolfCompanionSafetyMixin.class, Wolf.class);

        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        AbstractHorse horse = mixedHorse(level);
        horse.setTamed(true);
        ServerPlayer rider = new ServerPlayer(server, level, "Rider");
        DamageSource fall = level.damageSources().generic();
        // A riderless 20-block fall costs the horse (20 - 12) * 0.25 = 2.
        horse.causeFallDamage(20.0D, 1.0F, fall);
        assertEquals(horse.getMaxHealth() - 2.0F, horse.getHealth());

        // Sprinting at the tamed horse mounts it at once, from mobInteract's head.
        rider.setSprinting(true);
        CallbackInfoReturnable<InteractionResult> rush = new CallbackInfoReturnable<>("mobInteract", true);
        // The handler is called directly, not through mobInteract, so only its effect on the
        // callback and on the rider's vehicle is checked.
        handle(horse, "sandstorm$priorityMountWhenRushing", rider, InteractionHand.MAIN_HAND, rush);
        assertEquals(InteractionResult.SUCCESS, rush.getReturnValue());
        assertSame(horse, rider.getVehicle());

        // In place of passing the same fall on, the rider takes the 8 blocks past 12 at half the
        // multiplier: (8 - 3) * 0.5, rounded up to 3.
        handle(horse, "sandstorm$propagateReducedFallToPassengers", horse, 20.0D, 1.0F, fall);
        assertEquals(rider.getMaxHealth() - 3.0F, rider.getHealth());

        // mobInteract's sneak check: with an empty hand sneaking on the tamed horse stays (its
        // inventory opens); holding an item that is no horse gear it drops, so the player mounts.
        rider.stopRiding();
        rider.setSprinting(false);
        rider.setShiftKeyDown(true);
        assertEquals(true, handle(horse, "sandstorm$suppressInventoryScreenWhenMounting", rider));
        rider.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SandStormItems.SPACE_RATION));
        assertEquals(false, handle(horse, "sandstorm$suppressInventoryScreenWhenMounting", rider));
    }

    @Test
    void I10_bonusChestMixinIsListedAndItsTargetTakesTheHandlersParameters() throws Exception {
        String config;
        try (InputStream in = MixinTargetsTest.class.getResourceAsStream("/sandstorm.mixins.json")) {
            config = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(config.contains("\"BonusChestFeatureMixin\""));
        assertTargetsExist(BonusChestFeatureMixin.class, BonusChestFeature.class);
        // getDeclaredMethod throws NoSuchMethodException unless place takes exactly one
        // FeaturePlaceContext. The return type must be primitive boolean, matching the
        // CallbackInfoReturnable<Boolean> the handler receives.
        assertEquals(boolean.class, BonusChestFeature.class.getDeclaredMethod("place",
                FeaturePlaceContext.class).getReturnType());
    }
}
