// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() {
        return properties;
    }

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public static class Properties {
        public boolean isAir;
        public boolean replaceable;
        public boolean hasCollision = true;
        public boolean randomlyTicking;
        public float destroyTime;
        public float explosionResistance;

        public static Properties of() {
            return new Properties();
        }

        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties p = new Properties();
            Properties o = block.properties;
            p.isAir = o.isAir;
            p.replaceable = o.replaceable;
            p.hasCollision = o.hasCollision;
            p.randomlyTicking = o.randomlyTicking;
            p.destroyTime = o.destroyTime;
            p.explosionResistance = o.explosionResistance;
            return p;
        }

        public Properties air() {
            this.isAir = true;
            this.replaceable = true;
            this.hasCollision = false;
            return this;
        }

        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }

        public Properties noCollision() {
            this.hasCollision = false;
            return this;
        }

        public Properties randomTicks() {
            this.randomlyTicking = true;
            return this;
        }

        public Properties strength(float destroy, float resistance) {
            this.destroyTime = destroy;
            this.explosionResistance = resistance;
            return this;
        }

        public Properties strength(float strength) {
            return strength(strength, strength);
        }
    }
}
