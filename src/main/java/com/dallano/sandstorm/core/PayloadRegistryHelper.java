/*
 * Registers custom network payload types with Fabric's PayloadTypeRegistry through reflection. The
 * static initializer runs once at class load and looks up the no-argument accessor for the
 * clientbound play registry and the one for the serverbound play registry, trying two names for
 * each. It also looks up a public two-parameter register method, and any of these lookups may stay
 * null. Each public method calls its accessor, then hands the returned registry and the type/codec
 * pair to invokeRegister. Every failure is rethrown as a RuntimeException that names the payload
 * id.
 */
package com.dallano.sandstorm.core;

import java.lang.reflect.Method;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class PayloadRegistryHelper {
    private static final Method CLIENTBOUND_METHOD;
    private static final Method SERVERBOUND_METHOD;
    private static final Method REGISTER_METHOD;

    static {
        Method clientMethod = null;
        Method serverMethod = null;
        Method regMethod = null;
        
        // Try multiple method names for client/server bound registries
        try {
            clientMethod = PayloadTypeRegistry.class.getMethod("playS2C");
        } catch (NoSuchMethodException e) {
            try {
                clientMethod = PayloadTypeRegistry.class.getMethod("clientboundPlay");
            } catch (NoSuchMethodException e2) {
                // Neither exists
            }
        }
        
        try {
            serverMethod = PayloadTypeRegistry.class.getMethod("playC2S");
        } catch (NoSuchMethodException e) {
            try {
                serverMethod = PayloadTypeRegistry.class.getMethod("serverboundPlay");
            } catch (NoSuchMethodException e2) {
                // Neither exists
            }
        }
        
        // Find the first two-parameter register method
        for (Method m : PayloadTypeRegistry.class.getMethods()) {
            if (m.getName().equals("register") && m.getParameterCount() == 2) {
                regMethod = m;
                break;
            }
        }
        
        // setAccessible lets the later invoke calls skip Java access checks; the null guards keep
        // an unresolved lookup from throwing during class initialization.
        if (clientMethod != null) clientMethod.setAccessible(true);
        if (serverMethod != null) serverMethod.setAccessible(true);
        if (regMethod != null) regMethod.setAccessible(true);
        
        CLIENTBOUND_METHOD = clientMethod;
        SERVERBOUND_METHOD = serverMethod;
        REGISTER_METHOD = regMethod;
    }

    private PayloadRegistryHelper() {
    }

    public static <T extends CustomPacketPayload> void registerClientbound(
        CustomPacketPayload.Type<T> type,
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec
    ) {
        try {
            if (CLIENTBOUND_METHOD == null) {
                throw new IllegalStateException("PayloadTypeRegistry clientbound method (playS2C / clientboundPlay) not found");
            }
            // Passing null as the receiver only works because the accessor is invoked as a static
            // method.
            Object registryObj = CLIENTBOUND_METHOD.invoke(null);
            invokeRegister(registryObj, type, codec);
        } catch (Exception e) {
            throw new RuntimeException("Failed to register clientbound payload " + type.id(), e);
        }
    }

    public static <T extends CustomPacketPayload> void registerServerbound(
        CustomPacketPayload.Type<T> type,
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec
    ) {
        try {
            if (SERVERBOUND_METHOD == null) {
                throw new IllegalStateException("PayloadTypeRegistry serverbound method (playC2S / serverboundPlay) not found");
            }
            Object registryObj = SERVERBOUND_METHOD.invoke(null);
            invokeRegister(registryObj, type, codec);
        } catch (Exception e) {
            throw new RuntimeException("Failed to register serverbound payload " + type.id(), e);
        }
    }

    /**
     * Uses the register method cached at class load when there is one. Otherwise it searches the
     * registry object's runtime class for a two-parameter register method, and throws
     * NoSuchMethodException if none exists.
     */
    private static void invokeRegister(Object registryObj, CustomPacketPayload.Type<?> type, StreamCodec<?, ?> codec) throws Exception {
        if (REGISTER_METHOD != null) {
            REGISTER_METHOD.invoke(registryObj, type, codec);
        } else {
            // Try to find any register method with the right signature
            for (Method m : registryObj.getClass().getMethods()) {
                if (m.getName().equals("register") && m.getParameterCount() == 2) {
                    m.setAccessible(true);
                    m.invoke(registryObj, type, codec);
                    return;
                }
            }
            throw new NoSuchMethodException("Could not find register(Type, StreamCodec) on " + registryObj.getClass().getName());
        }
    }
}
