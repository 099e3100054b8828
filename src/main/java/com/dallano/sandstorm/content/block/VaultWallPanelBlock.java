/*
 * Keeps one piece of state, the panel's VerticalConnection place in its column, and nothing in
 * this class works it out from neighbouring blocks.
 */
package com.dallano.sandstorm.content.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Vault wall panel whose VERTICAL value tells where it sits in a column of panels.
 */
public class VaultWallPanelBlock extends Block {
    public static final EnumProperty<VerticalConnection> VERTICAL = EnumProperty.create("vertical", VerticalConnection.class);

    public VaultWallPanelBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A freshly created state is SINGLE, so a panel counts as standing alone until some other
        // code sets another value.
        registerDefaultState(stateDefinition.any().setValue(VERTICAL, VerticalConnection.SINGLE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Registering VERTICAL lets states carry it, using each constant's serialized name as the
        // value.
        builder.add(VERTICAL);
    }
}
