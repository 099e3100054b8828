// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

public class Block extends BlockBehaviour {
    private final StateDefinition<Block, BlockState> stateDefinition;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private BlockState defaultState;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>();
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create();
        Map<Property<?>, Comparable<?>> first = new LinkedHashMap<>();
        for (Property<?> p : stateDefinition.getProperties()) {
            first.put(p, p.getPossibleValues().getFirst());
        }
        this.defaultState = canonicalState(first);
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return stateDefinition;
    }

    public BlockState canonicalState(Map<Property<?>, Comparable<?>> values) {
        return states.computeIfAbsent(new LinkedHashMap<>(values), v -> new BlockState(this, v));
    }

    protected final void registerDefaultState(BlockState state) {
        this.defaultState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    public List<BlockState> getPossibleStates() {
        return new ArrayList<>(states.values());
    }

    @Override
    public String toString() {
        net.minecraft.resources.Identifier id = net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(this);
        return id != null ? id.toString() : getClass().getSimpleName();
    }
}
