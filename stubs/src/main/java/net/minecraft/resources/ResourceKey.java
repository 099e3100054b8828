// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier registry, Identifier identifier) {
    public static <T> ResourceKey<T> create(ResourceKey<? extends net.minecraft.core.Registry<T>> registryKey, Identifier id) {
        // A new key each call; Minecraft interns keys, so equal keys are one object there.
        return new ResourceKey<>(registryKey.identifier(), id);
    }

    public static <T> ResourceKey<net.minecraft.core.Registry<T>> createRegistryKey(Identifier id) {
        return new ResourceKey<>(Identifier.withDefaultNamespace("root"), id);
    }

    public Identifier location() {
        return identifier;
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + identifier + "]";
    }
}
