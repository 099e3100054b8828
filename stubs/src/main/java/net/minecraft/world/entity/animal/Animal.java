// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAnimalAttributes() {
        return createMobAttributes();
    }

    public boolean canMate(Animal other) {
        return false;
    }

    /** Whether the stack feeds (breeds or heals) this animal. */
    public boolean isFood(ItemStack stack) {
        return false;
    }
}
