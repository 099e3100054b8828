/*
 * Runs an irrigation pump that stores energy, water in millibuckets and nutrient units, fills them
 * from items placed in its four slots and from piped water, and feeds sprinklers reached through
 * hoses. Each server tick adds wireless charge and lets each input slot convert at most one item.
 * Every 20th tick a breadth-first search over hose blocks collects sprinklers, charges the pump
 * for that pulse and switches every found sprinkler on or off together. The menu reads the stored
 * amounts through the nine indexed values of dataAccess, and piped water goes through a
 * transaction-aware fluid storage that undoes its change on abort.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.content.block.IrrigationHoseBlock;
import com.dallano.sandstorm.content.block.IrrigationPumpBlock;
import com.dallano.sandstorm.content.block.IrrigationSprinklerBlock;
import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.block.WirelessSolarReceiverManager;
import com.dallano.sandstorm.content.gui.IrrigationPumpMenu;
import com.dallano.sandstorm.content.item.SandStormItems;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Serves as a sided container and a menu provider over one items list, so hoppers, pipes and the
 * menu all read and change the same four stacks.
 */
public class IrrigationPumpBlockEntity extends BlockEntity implements WorldlyContainer, MenuProvider {

    // Container slots
    public static final int CONTAINER_SIZE = 4;
    /**
     * Index into items: handleWaterInput takes filled containers from slot 0 and puts their empty
     * containers into slot 1.
     */
    public static final int SLOT_WATER_IN = 0;      // Entrada de Água (Balde)
    public static final int SLOT_WATER_OUT = 1;     // Saída de Balde Vazio
    public static final int SLOT_NUTRIENTS = 2;     // Entrada de Nutrientes
    public static final int SLOT_BATTERY = 3;       // Bateria Elétrica

    // Capacidades máximas
    public static final int MAX_ENERGY = 20000;
    /**
     * Counted in mB; the fluid storage multiplies by 81, so pipes see a capacity of 810000
     * droplets.
     */
    public static final int MAX_WATER = 10000;
    public static final int MAX_NUTRIENTS = 1000;

    // Side slot access lists
    private static final int[] SLOTS_TOP = new int[] {SLOT_WATER_IN, SLOT_NUTRIENTS, SLOT_BATTERY};
    /**
     * Only the output slot faces downward, so automation below the pump can pull out returned
     * buckets and bottles.
     */
    private static final int[] SLOTS_BOTTOM = new int[] {SLOT_WATER_OUT};
    /**
     * Sides expose all four slots; canPlaceItemThroughFace and canTakeItemThroughFace decide what
     * may actually move.
     */
    private static final int[] SLOTS_SIDES = new int[] {SLOT_WATER_IN, SLOT_NUTRIENTS, SLOT_BATTERY, SLOT_WATER_OUT};

    // Armazenamento interno de inventário
    private final NonNullList<ItemStack> items = NonNullList.withSize(CONTAINER_SIZE, ItemStack.EMPTY);

    // Estado de armazenamento interno
    private int energy = 0;
    /**
     * Written by the item handlers, the fluid insert callback and dataAccess.set, and read by the
     * fluid views.
     */
    int waterAmount = 0;      // Em mB (milibalde)
    private int nutrients = 0;        // Em unidades de nutriente

    // Estado de rede de irrigação
    private int connectedSprinklers = 0;
    /**
     * Set by each network update, from 3 up to 15 while sprinklers are connected, or 0 when none
     * are.
     */
    private int pressureRadius = 0;
    private boolean active = false;

    /**
     * Not saved, so after a reload the 20-tick network phase counts from zero again.
     */
    private int tickCounter = 0;

    // Container data sync to menu
    private final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            // The menu reads values by these fixed indices; maximums are returned as constants so
            // its bars can scale without separate syncing.
            return switch (index) {
                case 0 -> energy;
                case 1 -> MAX_ENERGY;
                case 2 -> waterAmount;
                case 3 -> MAX_WATER;
                case 4 -> nutrients;
                case 5 -> MAX_NUTRIENTS;
                case 6 -> connectedSprinklers;
                case 7 -> pressureRadius;
                case 8 -> active ? 1 : 0;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            // Only the three stored amounts can be written back; capacities and network state
            // ignore writes.
            switch (index) {
                case 0 -> energy = value;
                case 2 -> waterAmount = value;
                case 4 -> nutrients = value;
                default -> {}
            }
        }

        @Override
        public int getCount() {
            // Must match the highest case index plus one (0 to 8), or the menu would sync too few
            // or extra zero values.
            return 9;
        }
    };

    public ContainerData getDataAccess() {
        return dataAccess;
    }

    public IrrigationPumpBlockEntity(BlockPos pos, BlockState state) {
        super(SandStormBlocks.IRRIGATION_PUMP_BE, pos, state);
    }

    /**
     * Insert-only fluid storage that counts in droplets outside and in whole mB inside.
     */
    private final Storage<FluidVariant> fluidStorage = new Storage<FluidVariant>() {
        @Override
        public boolean supportsInsertion() { return true; }
        @Override
        public boolean supportsExtraction() { return false; }

        @Override
        public long insert(FluidVariant resource, long maxAmount, TransactionContext transaction) {
            // Anything but water, and zero or negative amounts, are refused with 0 inserted.
            if (!resource.isOf(Fluids.WATER) || maxAmount <= 0) {
                return 0;
            }

            // 1 mB = 81 droplets (Fabric API Standard)
            long dropletsPerMb = 81;
            // Example: at 9990 mB, current is 809190 droplets and space is 810000 − 809190 = 810
            // droplets, room for exactly 10 mB.
            long currentDroplets = (long) waterAmount * dropletsPerMb;
            long maxDroplets = MAX_WATER * dropletsPerMb;
            long space = maxDroplets - currentDroplets;

            if (space <= 0) return 0;

            long toInsert = Math.min(maxAmount, space);
            // Ensure we insert whole mB
            int addedMb = (int) (toInsert / dropletsPerMb);
            // Offers under 81 droplets insert nothing, and any remainder is dropped: 200 droplets
            // give addedMb 2 and report 162 inserted.
            if (addedMb <= 0) return 0;

            long actualInserted = (long) addedMb * dropletsPerMb;
            // Captured before the change so an aborted transaction can restore this exact amount.
            final int prevWater = waterAmount;
            // Applied right away so later operations in the same transaction see the new amount;
            // the close callback undoes it on abort.
            waterAmount += addedMb;

            transaction.addCloseCallback(new TransactionContext.CloseCallback() {
                @Override
                public void onClose(TransactionContext t, TransactionContext.Result result) {
                    // Abort at any level restores the prior amount, including rollback of a
                    // simulated insert.
                    if (result.wasAborted()) {
                        waterAmount = prevWater;
                    } else if (t.nestingDepth() > 0) {
                        // A commit inside a nested transaction only passes the callback to the
                        // enclosing one, so an abort further out still rolls the water back.
                        t.getOpenTransaction(t.nestingDepth() - 1).addCloseCallback(this);
                    } else {
                        // Only when the outermost transaction commits is the change marked for
                        // saving and sent to clients.
                        setChanged();
                        if (level != null && !level.isClientSide()) {
                            BlockState current = getBlockState();
                            level.sendBlockUpdated(worldPosition, current, current, 3);
                        }
                    }
                }
            });

            // Always a multiple of 81, never more than maxAmount or the free space.
            return actualInserted;
        }

        @Override
        public long extract(FluidVariant resource, long maxAmount, TransactionContext transaction) {
            return 0; // Pump does not allow extraction via pipe
        }

        @Override
        public Iterator<StorageView<FluidVariant>> iterator() {
            // With no water, no views are reported at all rather than one empty view.
            if (waterAmount <= 0) {
                return Collections.emptyIterator();
            }

            long dropletsPerMb = 81;

            // One read-only view: its extract returns 0 and its amounts are in droplets, matching
            // insert.
            final StorageView<FluidVariant> view = new StorageView<>() {
                @Override
                public long extract(FluidVariant resource, long maxAmount, TransactionContext transaction) {
                    return 0;
                }
                @Override
                public boolean isResourceBlank() {
                    return waterAmount <= 0;
                }
                @Override
                public FluidVariant getResource() {
                    return FluidVariant.of(Fluids.WATER);
                }
                @Override
                public long getAmount() {
                    return (long) waterAmount * dropletsPerMb;
                }
                @Override
                public long getCapacity() {
                    return (long) MAX_WATER * dropletsPerMb;
                }
            };

            return List.of(view).iterator();
        }
    };

    /**
     * The side is ignored; every face shares one storage.
     */
    public Storage<FluidVariant> getFluidStorage(Direction side) {
        return fluidStorage;
    }

    public int getEnergy() {
        return energy;
    }

    public int getWaterAmount() {
        return waterAmount;
    }

    public int getNutrients() {
        return nutrients;
    }

    public int getConnectedSprinklers() {
        return connectedSprinklers;
    }

    public int getPressureRadius() {
        return pressureRadius;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Order per tick: wireless charge, then battery, water and nutrient slots, then the network
     * every 20 ticks; any change marks the entity dirty.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, IrrigationPumpBlockEntity be) {
        be.tickCounter++;
        boolean changed = false;

        // 1. Processar Carregamento Sem Fio WPT
        if (be.energy < MAX_ENERGY) {
            // Only polled while below full energy, so a full pump skips the lookup.
            float wpt = WirelessSolarReceiverManager.getWptChargeAt(level, pos);
            if (wpt > 0) {
                // Example: wpt 0.05 gives round(0.6) = 1, and wpt 2.5 gives 30; Math.max below
                // lifts any lower positive result to 1.
                int toAdd = Math.round(wpt * 12.0f); // Pelo menos 1 de energia por tick
                // Clamped so charge never exceeds MAX_ENERGY.
                be.energy = Math.min(MAX_ENERGY, be.energy + Math.max(1, toAdd));
                changed = true;
            }
        }

        // 2. Inserção de Recursos Físicos nos Slots
        if (be.handleBatteryInput()) changed = true;
        // Each handler consumes at most one item per tick, so a stack of 16 buckets empties over
        // at least 16 ticks.
        if (be.handleWaterInput()) changed = true;
        if (be.handleNutrientInput()) changed = true;

        // 3. Atualizar Rede de Irrigação (Mangueiras e Aspersores) a cada 1s
        if (be.tickCounter % 20 == 0) {
            if (be.updateIrrigationNetwork(level, pos)) {
                changed = true;
            }
        }

        if (changed) {
            be.setChanged();
        }
    }

    // --- Lógica de Consumo de Baterias ---
    private boolean handleBatteryInput() {
        // Consumes one item only if its whole value fits: at 16500, redstone (400) brings it to
        // 16900, while at 19700 a redstone block (3600) waits in the slot.
        if (energy >= MAX_ENERGY) return false;
        ItemStack batteryStack = items.get(SLOT_BATTERY);
        if (batteryStack.isEmpty()) return false;

        int fuelVal = getFuelEnergy(batteryStack);
        if (fuelVal > 0 && (energy + fuelVal) <= MAX_ENERGY) {
            energy += fuelVal;
            batteryStack.shrink(1);
            return true;
        }
        return false;
    }

    /**
     * Returns 0 for items that give no energy; canPlaceItemThroughFace uses this to keep
     * automation from filling the battery slot with such items.
     */
    private static int getFuelEnergy(ItemStack stack) {
        // Itens que contêm energia armazenada
        if (stack.is(Items.REDSTONE)) return 400;
        if (stack.is(Items.REDSTONE_BLOCK)) return 3600;
        if (stack.is(SandStormItems.ELECTRIC_COMPONENT)) return 8000;
        return 0;
    }

    /**
     * Matches only a potion item whose contents are the plain water potion, treating it as a water
     * bottle.
     */
    private static boolean isWaterBottle(ItemStack stack) {
        return stack.is(Items.POTION)
                && stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY).is(Potions.WATER);
    }

    // --- Lógica de Consumo de Água ---
    private boolean handleWaterInput() {
        if (waterAmount >= MAX_WATER) return false;
        ItemStack inStack = items.get(SLOT_WATER_IN);
        if (inStack.isEmpty()) return false;

        ItemStack outStack = items.get(SLOT_WATER_OUT);

        // Baldes de água (1 Bucket = 1000 mB)
        if (inStack.is(Items.WATER_BUCKET)) {
            // A bucket is used only if the output slot is empty or holds buckets below their stack
            // limit; otherwise it stays in the input slot.
            if (outStack.isEmpty() || (outStack.is(Items.BUCKET) && outStack.getCount() < outStack.getMaxStackSize())) {
                // Whole buckets only: at 9500 mB the bucket waits until usage brings water to 9000
                // or less.
                if (waterAmount + 1000 <= MAX_WATER) {
                    waterAmount += 1000;
                    inStack.shrink(1);

                    // An empty output slot gets a new stack, since growing the EMPTY stack would
                    // add nothing.
                    if (outStack.isEmpty()) {
                        items.set(SLOT_WATER_OUT, new ItemStack(Items.BUCKET));
                    } else {
                        outStack.grow(1);
                    }
                    return true;
                }
            }
        }
        // Frascos (250 mB, devolve frasco de vidro)
        else if (isWaterBottle(inStack)) {
            // Same output rule as buckets, but the slot must hold glass bottles.
            if (outStack.isEmpty() || (outStack.is(Items.GLASS_BOTTLE) && outStack.getCount() < outStack.getMaxStackSize())) {
                if (waterAmount + 250 <= MAX_WATER) {
                    waterAmount += 250;
                    inStack.shrink(1);

                    if (outStack.isEmpty()) {
                        items.set(SLOT_WATER_OUT, new ItemStack(Items.GLASS_BOTTLE));
                    } else {
                        outStack.grow(1);
                    }
                    return true;
                }
            }
        }
        // Gelo (Vale 1000 mB, sem item de retorno)
        else if (inStack.is(Items.ICE)) {
            // Ice leaves no container, so the output slot is not checked.
            if (waterAmount + 1000 <= MAX_WATER) {
                waterAmount += 1000;
                inStack.shrink(1);
                return true;
            }
        }
        return false;
    }

    // --- Lógica de Consumo de Nutrientes ---
    private boolean handleNutrientInput() {
        if (nutrients >= MAX_NUTRIENTS) return false;
        ItemStack stack = items.get(SLOT_NUTRIENTS);
        if (stack.isEmpty()) return false;

        int add = 0;
        // Items not in this chain leave add at 0 and stay in the slot without being consumed.
        if (stack.is(SandStormItems.MINERAL_SALT)) add = 25;
        else if (stack.is(SandStormItems.RAW_LITHIUM_SALTS)) add = 50;
        else if (stack.is(SandStormItems.NUTRIENT_BOMB)) add = 100;
        // Outros fertilizantes e materiais aceitos como nutrientes:
        else if (stack.is(Items.BONE_MEAL)) add = 15;
        else if (stack.is(SandStormItems.ACID_CHITIN_PLATING)) add = 30;
        // Sementes de grama xenobiótica, trigo e beterraba:
        else if (stack.is(SandStormItems.XENO_GRASS_SEEDS)) add = 20;
        else if (stack.is(Items.WHEAT_SEEDS) || stack.is(Items.BEETROOT_SEEDS)) add = 10;

        // The full value must fit: at 990, mineral salt (25) waits while wheat seeds (10) fill it
        // to exactly 1000.
        if (add > 0 && nutrients + add <= MAX_NUTRIENTS) {
            nutrients += add;
            stack.shrink(1);
            return true;
        }
        return false;
    }

    // --- Sistema de Pulsação e Rede Dinâmica de Irrigação ---
    private boolean updateIrrigationNetwork(Level level, BlockPos pos) {
        // Encontra todos os aspersores conectados via BFS pelas mangueiras físicas
        List<IrrigationSprinklerBlockEntity> sprinklers = findConnectedSprinklers(level, pos);
        // Counted on every update, so adding or removing hoses changes costs and radius within a
        // second.
        int count = sprinklers.size();
        connectedSprinklers = count;

        boolean wasActive = active;

        if (count > 0) {
            // Raio diminui com a raiz quadrada do número de aspersores (mínimo 3)
            int radius = Math.max(3, (int) Math.round(15.0 / Math.sqrt(count)));
            // Example: 1 sprinkler gives 15, 4 give round(7.5) = 8, 9 give 5, and 100 give
            // round(1.5) = 2, raised to the floor of 3.
            pressureRadius = radius;

            // Custo por s
            int energyCost = Math.min(45, count * 3); // 3 FE/s por aspersor, até 45
            // Example: 4 sprinklers cost 12 energy, 8 mB and max(1, 1) = 1 nutrient per pulse; 20
            // cost min(45, 60) = 45 energy, 40 mB and 6 nutrients.
            int waterCost = count * 2;               // 2 mB/s por aspersor
            int nutrientCost = Math.max(1, count / 3); // Consumo dinâmico

            // Opera a bomba somente se houver todos os insumos na proporção exigida:
            if (energy >= energyCost && waterAmount >= waterCost && nutrients >= nutrientCost) {
                // All or nothing: every cost is deducted together or none is, so one missing
                // resource halts the whole network.
                energy -= energyCost;
                waterAmount -= waterCost;
                nutrients -= nutrientCost;
                active = true;

                // Sincroniza todos os irrigadores conectados
                for (IrrigationSprinklerBlockEntity sprinkler : sprinklers) {
                    // Every found sprinkler gets the same radius, so adding sprinklers shrinks
                    // coverage for all of them.
                    sprinkler.setActive(true, radius);
                }
            } else {
                // Insumos insuficientes
                active = false;
                // Found sprinklers are turned off with radius 0 when any resource runs short.
                for (IrrigationSprinklerBlockEntity sprinkler : sprinklers) {
                    sprinkler.setActive(false, 0);
                }
            }
        } else {
            // Sem rede conectada
            active = false;
            pressureRadius = 0;
        }

        // Se houve alteração no estado ativo, atualiza o BlockState físico para o renderizador/modelo
        if (wasActive != active) {
            // Only a switch of the active flag touches the world; flag 3 updates neighbors and
            // sends the change to clients.
            BlockState currentState = getBlockState();
            // Guards against a block state without the ACTIVE property, which setValue would
            // reject.
            if (currentState.hasProperty(IrrigationPumpBlock.ACTIVE)) {
                level.setBlock(pos, currentState.setValue(IrrigationPumpBlock.ACTIVE, active), 3);
            }
            // Returns true only when active flips, not when resources were just deducted.
            return true;
        }
        return false;
    }

    /**
     * Breadth-first search from the pump over hose and sprinkler blocks; hoses carry the search
     * on, sprinklers end it.
     */
    private static List<IrrigationSprinklerBlockEntity> findConnectedSprinklers(Level level, BlockPos startPos) {
        List<IrrigationSprinklerBlockEntity> foundSprinklers = new ArrayList<>();
        Set<BlockPos> visited = new HashSet<>();
        Queue<BlockPos> queue = new ArrayDeque<>();

        // Inicia BFS a partir dos blocos de rede vizinhos à bomba
        visited.add(startPos);
        // Seeds the queue with network blocks on all six faces; the pump itself is already visited
        // so it is never queued.
        for (Direction dir : Direction.values()) {
            BlockPos neighbor = startPos.relative(dir);
            if (isValidNetworkNode(level, neighbor)) {
                queue.add(neighbor);
                visited.add(neighbor);
            }
        }

        // Caps visited positions, counting the pump and queued but unprocessed ones, to bound work
        // per update.
        int maxSearch = 128; // Limite de performance
        // Once visited exceeds 128 the loop ends even with entries still queued, so sprinklers
        // beyond that point go uncounted.
        while (!queue.isEmpty() && visited.size() <= maxSearch) {
            BlockPos current = queue.poll();
            BlockState state = level.getBlockState(current);
            Block block = state.getBlock();

            // Caso encontre um ponto terminal de rede
            if (block instanceof IrrigationSprinklerBlock) {
                // Added only when its block entity has the expected type; the continue means the
                // search never goes on through a sprinkler.
                if (level.getBlockEntity(current) instanceof IrrigationSprinklerBlockEntity sprinkler) {
                    foundSprinklers.add(sprinkler);
                }
                continue;
            }

            // Se for mangueira, expande a busca nos vizinhos conectados
            if (block instanceof IrrigationHoseBlock) {
                // Queues all six face neighbors, marking each visited at queue time so no position
                // is queued twice.
                for (Direction dir : Direction.values()) {
                    BlockPos neighbor = current.relative(dir);
                    if (!visited.contains(neighbor) && isValidNetworkNode(level, neighbor)) {
                        visited.add(neighbor);
                        queue.add(neighbor);
                    }
                }
                // Considera inclinações: blocos na diagonal acima/abaixo da mangueira também contam como conectados à rede:
                for (Direction horiz : Direction.Plane.HORIZONTAL) {
                    // Also checks the eight diagonal step-up and step-down positions, so hoses
                    // laid as stairs stay connected.
                    BlockPos stepUp = current.relative(horiz).above();
                    if (!visited.contains(stepUp) && isValidNetworkNode(level, stepUp)) {
                        visited.add(stepUp);
                        queue.add(stepUp);
                    }
                    BlockPos stepDown = current.relative(horiz).below();
                    if (!visited.contains(stepDown) && isValidNetworkNode(level, stepDown)) {
                        visited.add(stepDown);
                        queue.add(stepDown);
                    }
                }
            }
        }
        return foundSprinklers;
    }

    private static boolean isValidNetworkNode(Level level, BlockPos pos) {
        // Unloaded positions are not network nodes, so the search stops at unloaded terrain
        // instead of reading it.
        if (!level.isLoaded(pos)) return false;
        Block block = level.getBlockState(pos).getBlock();
        return (block instanceof IrrigationHoseBlock || block instanceof IrrigationSprinklerBlock);
    }

    /**
     * Persists the slots, stored amounts and network state; tickCounter is left out.
     */
    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("energy", energy);
        output.putInt("waterAmount", waterAmount);
        output.putInt("nutrients", nutrients);
        output.putInt("connectedSprinklers", connectedSprinklers);
        output.putInt("pressureRadius", pressureRadius);
        output.putBoolean("active", active);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Clears every slot first so slots missing from the saved data end up empty instead of
        // keeping stale stacks.
        Collections.fill(items, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, items);
        // Missing keys fall back to 0 or false.
        energy = input.getIntOr("energy", 0);
        waterAmount = input.getIntOr("waterAmount", 0);
        nutrients = input.getIntOr("nutrients", 0);
        connectedSprinklers = input.getIntOr("connectedSprinklers", 0);
        pressureRadius = input.getIntOr("pressureRadius", 0);
        active = input.getBooleanOr("active", false);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // Packet built from getUpdateTag, which is how sendBlockUpdated in the fluid callback
        // reaches clients.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sends the full custom data, items included, so the client sees the same state as the
        // server.
        return this.saveCustomOnly(registries);
    }

    // ============================================================
    // MÉTODOS WorldlyContainer / MANIPULAÇÃO
    // ============================================================

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack item : items) {
            if (!item.isEmpty()) return false;
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        // Splits up to amount off the slot; the entity is marked dirty only if something was
        // removed.
        ItemStack res = ContainerHelper.removeItem(items, slot, amount);
        if (!res.isEmpty()) {
            setChanged();
        }
        return res;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Takes the whole stack out of the slot.
        ItemStack res = ContainerHelper.takeItem(items, slot);
        if (!res.isEmpty()) {
            setChanged();
        }
        return res;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Stores the stack first, then trims its count to the container's stack limit.
        items.set(slot, stack);
        if (stack.getCount() > this.getMaxStackSize()) {
            stack.setCount(this.getMaxStackSize());
        }
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        // Uses the standard distance and removal check against this block entity.
        return Container.stillValidBlockEntity(this, player);
    }

    @Override
    public void clearContent() {
        // Resets every slot to empty and marks the entity dirty.
        items.clear();
        setChanged();
    }

    @Override
    public int[] getSlotsForFace(Direction side) {
        // Top exposes inputs only, bottom the output only, and every horizontal side all four
        // slots.
        if (side == Direction.UP) {
            return SLOTS_TOP;
        } else if (side == Direction.DOWN) {
            return SLOTS_BOTTOM;
        } else {
            return SLOTS_SIDES;
        }
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction dir) {
        // Automation cannot insert into the output slot; the water slot takes only buckets, water
        // bottles or ice; the nutrient slot takes anything, and unknown items simply stay there.
        if (slot == SLOT_WATER_OUT) return false;
        if (slot == SLOT_WATER_IN) return stack.is(Items.WATER_BUCKET) || isWaterBottle(stack) || stack.is(Items.ICE);
        if (slot == SLOT_BATTERY) return getFuelEnergy(stack) > 0;
        return true;
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction dir) {
        // Only returned containers can be pulled out by automation; inputs stay until used.
        return slot == SLOT_WATER_OUT;
    }

    // ============================================================
    // MenuProvider
    // ============================================================

    @Override
    public Component getDisplayName() {
        // Translation key shown as the menu title.
        return Component.translatable("container.sandstorm.irrigation_pump");
    }

    @Override
    public AbstractContainerMenu createMenu(int syncId, Inventory playerInventory, Player player) {
        // Gives the menu this container and the shared dataAccess, so it shows live values without
        // copying them.
        return new IrrigationPumpMenu(syncId, playerInventory, this, dataAccess);
    }
}
