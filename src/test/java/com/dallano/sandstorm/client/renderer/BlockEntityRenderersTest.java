/*
 * Checks each block entity renderer in two stages: extracting a render state from the client's
 * copy of a block entity, then submitting that state to collect draw calls. Each scene places a
 * block on the server, drives it with interactions, energy, fluid, redstone or ticks, then asserts
 * both the state fields and the submitted model parts, items, text and vertex counts. Because
 * extraction reads the client level, each check also shows that the server's changes reached the
 * client. Scenes sit 10 blocks apart along x, with neighbours placed only where a scene needs
 * them.
 */
package com.dallano.sandstorm.client.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.block.entity.AtmosphericCarbonExtractorBlockEntity;
import com.dallano.sandstorm.content.block.entity.ElectricArcFurnaceBlockEntity;
import com.dallano.sandstorm.content.block.entity.KineticRailgunBlockEntity;
import com.dallano.sandstorm.content.block.entity.RappelAnchorBlockEntity;
import com.dallano.sandstorm.content.block.entity.SolidStateAccumulatorBlockEntity;
import com.dallano.sandstorm.content.block.entity.SynapticCondenserBlockEntity;
import com.dallano.sandstorm.content.block.entity.XpVacuumBlockEntity;
import com.dallano.sandstorm.content.block.QuantumSleeperPodBlock;
import com.dallano.sandstorm.content.item.SandStormItems;
import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.SubmitNodeStorage.GeometrySubmit;
import net.minecraft.client.renderer.SubmitNodeStorage.ItemSubmit;
import net.minecraft.client.renderer.SubmitNodeStorage.ModelPartSubmit;
import net.minecraft.client.renderer.SubmitNodeStorage.TextSubmit;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

class BlockEntityRenderersTest {

    /** The registered renderer's state, extracted from the client's copy of the block entity at pos. */
    @SuppressWarnings("unchecked")
    private static <T extends BlockEntity, S extends BlockEntityRenderState> S extract(BlockEntityType<T> type, BlockPos pos, float partialTick) {
        // Builds a fresh renderer from the type's registration and reads the block entity from the
        // client's level, so a change made only on the server would show up missing here. The
        // unchecked cast relies on pos holding a block entity of type T.
        BlockEntityRenderer<T, S> renderer = BlockEntityRenderers.create(type);
        S state = renderer.createRenderState();
        renderer.extractRenderState((T) Minecraft.getInstance().level.getBlockEntity(pos), state, partialTick, Vec3.ZERO, null);
        return state;
    }

    private static <T extends BlockEntity, S extends BlockEntityRenderState> SubmitNodeStorage submit(BlockEntityType<T> type, S state) {
        BlockEntityRenderer<T, S> renderer = BlockEntityRenderers.create(type);
        SubmitNodeStorage storage = new SubmitNodeStorage();
        PoseStack poseStack = new PoseStack();
        // Submits into a fresh storage and pose stack, so the returned storage holds only this
        // state's draw calls.
        renderer.submit(state, poseStack, storage, new CameraRenderState());
        // The renderer must leave the pose stack at depth 1, so every push it makes has its pop.
        assertEquals(1, poseStack.depth());
        return storage;
    }

    private static void use(ServerPlayer player, BlockPos pos) {
        player.gameMode.useItemOn(player, player.level(), ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    private static void useWith(ServerPlayer player, BlockPos pos, ItemStack stack) {
        // The stack goes into the hand first, so the interaction finds it held as well as passed
        // in.
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        player.gameMode.useItemOn(player, player.level(), stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /** One tick of the server and one of the client. */
    private static void tick(MinecraftServer server) {
        // Ticking the client after the server lets synced changes land in the client level that
        // extract reads.
        server.tickServer();
        Minecraft.getInstance().tick();
    }

    private static int vertices(SubmitNodeStorage storage) {
        // Totals the vertices of all geometry submits; with two vertices per segment, 16 ring
        // segments give 32.
        return storage.submits(GeometrySubmit.class).stream().mapToInt(g -> g.vertices().size()).sum();
    }

    @Test
    void C02_blockEntityRenderersExtractTheirStateFromTheBlockEntity() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();

        // Glowing rappel anchor facing east, lowering its rope: full-bright glowing spool.
        BlockPos anchor = new BlockPos(110000, 100, 0);
        level.setBlockAndUpdate(anchor, SandStormBlocks.GLOWING_RAPPEL_ANCHOR.defaultBlockState()
                .setValue(com.dallano.sandstorm.content.block.RappelAnchorBlock.FACING, Direction.EAST));
        // Using the anchor starts lowering the rope; after four ticks it is deploying at depth 2.
        use(player, anchor);
        for (int i = 0; i < 4; i++) tick(server);
        RappelAnchorRenderState anchorState = extract(SandStormBlocks.RAPPEL_ANCHOR_BE, anchor, 0.0f);
        assertEquals(Direction.EAST, anchorState.facing);
        assertTrue(anchorState.isGlowing);
        assertEquals(RappelAnchorBlockEntity.STATE_DEPLOYING, anchorState.state);
        assertEquals(2, anchorState.deployedDepth);
        List<ModelPartSubmit> spool = submit(SandStormBlocks.RAPPEL_ANCHOR_BE, anchorState).submits(ModelPartSubmit.class);
        assertEquals(2, spool.size());
        // 0xF000F0 is the packed light for full block and sky light, used here for the glowing
        // variant's second spool part.
        assertEquals(0xF000F0, spool.get(1).light());
        assertTrue(spool.get(1).renderType().texture().getPath().endsWith("glowing_rappel_anchor_mechanism.png"));

        // Storm wind turbine at Y 100 generates 21 per tick.
        BlockPos turbine = new BlockPos(110010, 100, 0);
        level.setBlockAndUpdate(turbine, SandStormBlocks.STORM_WIND_TURBINE.defaultBlockState()
                .setValue(com.dallano.sandstorm.content.block.StormWindTurbineBlock.FACING, Direction.WEST));
        // One tick gives the turbine its generation rate at this height.
        tick(server);
        StormWindTurbineRenderState turbineState = extract(SandStormBlocks.STORM_WIND_TURBINE_BE, turbine, 0.0f);
        assertEquals(21L, turbineState.generationRate);
        assertEquals(Direction.WEST, turbineState.facing);
        assertEquals(1, submit(SandStormBlocks.STORM_WIND_TURBINE_BE, turbineState).submits(ModelPartSubmit.class).size());

        // Condenser half full: 16-segment ring at alpha 155 and the amount label.
        BlockPos condenserPos = new BlockPos(110020, 100, 0);
        level.setBlockAndUpdate(condenserPos, SandStormBlocks.SYNAPTIC_CONDENSER.defaultBlockState());
        ((SynapticCondenserBlockEntity) level.getBlockEntity(condenserPos)).insertFluid(32000);
        SynapticCondenserRenderState condenserState = extract(SandStormBlocks.SYNAPTIC_CONDENSER_BE, condenserPos, 0.0f);
        assertEquals(32000, condenserState.fluidAmount);
        assertEquals(64000, condenserState.maxCapacity);
        SubmitNodeStorage condenserDrawn = submit(SandStormBlocks.SYNAPTIC_CONDENSER_BE, condenserState);
        // 32 vertices are the 16 ring segments at 2 each; the first vertex's alpha of 155 is the
        // expected translucency.
        assertEquals(32, vertices(condenserDrawn));
        assertEquals(155, condenserDrawn.submits(GeometrySubmit.class).getFirst().vertices().getFirst().alpha());
        assertEquals("32000 / 64000 mB", condenserDrawn.submits(TextSubmit.class).getFirst().text());

        // Repairer holding a syringe with 10 damage and fluid, 4 ticks into its repair (one damage
        // point for 2 mB a tick): item on the ground, 4 beams, label.
        BlockPos repairerPos = new BlockPos(110030, 100, 0);
        level.setBlockAndUpdate(repairerPos, SandStormBlocks.SYNAPTIC_REPAIRER.defaultBlockState());
        // The fluid bucket goes in first, then the damaged syringe.
        useWith(player, repairerPos, new ItemStack(SandStormItems.SYNAPTIC_FLUID_BUCKET));
        ItemStack syringe = new ItemStack(SandStormItems.SAMPLING_SYRINGE);
        syringe.setDamageValue(10);
        int maxDamage = syringe.getMaxDamage();
        useWith(player, repairerPos, syringe);
        // Four ticks repair 4 points: damage 10 - 4 = 6, and at 2 mB a point the fluid drops by 8,
        // from the bucket's 1000 to 992.
        for (int i = 0; i < 4; i++) tick(server);
        SynapticRepairerRenderState repairerState = extract(SandStormBlocks.SYNAPTIC_REPAIRER_BE, repairerPos, 0.0f);
        assertTrue(repairerState.hasItem && repairerState.isRepairing);
        assertEquals(6, repairerState.damageValue);
        assertEquals(992, repairerState.fluidAmount);
        SubmitNodeStorage repairerDrawn = submit(SandStormBlocks.SYNAPTIC_REPAIRER_BE, repairerState);
        assertEquals(ItemDisplayContext.GROUND, repairerDrawn.submits(ItemSubmit.class).getFirst().displayContext());
        // 8 vertices are the 4 beams at 2 each.
        assertEquals(8, vertices(repairerDrawn));
        // The label truncates the repaired share with an int cast; if max damage were 100, (100 -
        // 6) / 100 * 100 would read 94.
        assertEquals("REPAIR " + (int) ((float) (maxDamage - 6) / maxDamage * 100) + "%",
                repairerDrawn.submits(TextSubmit.class).getFirst().text());
        // Taken out with an empty hand: the client's copy holds no item either.
        use(player, repairerPos);
        SynapticRepairerRenderState emptied = extract(SandStormBlocks.SYNAPTIC_REPAIRER_BE, repairerPos, 0.0f);
        assertFalse(emptied.hasItem);

        // XP vacuum: its funnel is always 4 arms of 6 segments.
        BlockPos vacuumPos = new BlockPos(110040, 100, 0);
        level.setBlockAndUpdate(vacuumPos, SandStormBlocks.XP_VACUUM.defaultBlockState());
        ((XpVacuumBlockEntity) level.getBlockEntity(vacuumPos)).insertFluid(8000);
        XpVacuumRenderState vacuumState = extract(SandStormBlocks.XP_VACUUM_BE, vacuumPos, 0.0f);
        assertEquals(8000, vacuumState.fluidAmount);
        // 4 arms of 6 segments at 2 vertices each: 4 * 6 * 2 = 48.
        assertEquals(48, vertices(submit(SandStormBlocks.XP_VACUUM_BE, vacuumState)));

        // Vault door opened and ticked 30 of its 60 steps; unlit, so drawn full-bright.
        BlockPos door = new BlockPos(110050, 100, 0);
        level.setBlockAndUpdate(door, SandStormBlocks.VAULT_DOOR_CONTROLLER.defaultBlockState());
        use(player, door);
        for (int i = 0; i < 30; i++) tick(server);
        // Partial tick 1.0 reads the door at its latest tick: 30 of 60 steps is 0.5.
        VaultDoorRenderState doorState = extract(SandStormBlocks.VAULT_DOOR_CONTROLLER_BE, door, 1.0f);
        assertTrue(doorState.open);
        assertEquals(0.5f, doorState.progress, 1e-4f);
        List<ModelPartSubmit> doorParts = submit(SandStormBlocks.VAULT_DOOR_CONTROLLER_BE, doorState).submits(ModelPartSubmit.class);
        assertEquals(4, doorParts.size());
        // 4 parts, the first drawn with the full-bright 0xF000F0 light.
        assertEquals(0xF000F0, doorParts.getFirst().light());

        // Carbon extractor compressing coal: diamond mode, fan plus crystal lines.
        BlockPos extractorPos = new BlockPos(110060, 100, 0);
        level.setBlockAndUpdate(extractorPos, SandStormBlocks.ATMOSPHERIC_CARBON_EXTRACTOR.defaultBlockState());
        AtmosphericCarbonExtractorBlockEntity extractor = (AtmosphericCarbonExtractorBlockEntity) level.getBlockEntity(extractorPos);
        // Nine coal and full energy let one tick start processing in diamond mode; with no burning
        // generator beside it here, the combustion boost is 0.
        extractor.setItem(0, new ItemStack(Items.COAL, 9));
        extractor.setEnergy(10000);
        tick(server);
        AtmosphericCarbonExtractorRenderState extractorState = extract(SandStormBlocks.ATMOSPHERIC_CARBON_EXTRACTOR_BE, extractorPos, 0.0f);
        assertTrue(extractorState.isProcessing && extractorState.isDiamondMode);
        assertEquals(0, extractorState.combustionBoost);
        SubmitNodeStorage extractorDrawn = submit(SandStormBlocks.ATMOSPHERIC_CARBON_EXTRACTOR_BE, extractorState);
        // One fan model part plus 4 vertices of crystal lines.
        assertEquals(1, extractorDrawn.submits(ModelPartSubmit.class).size());
        assertEquals(4, vertices(extractorDrawn));

        // Arc furnace smelting raw iron: the input shown in the chamber and the arc.
        BlockPos furnacePos = new BlockPos(110070, 100, 0);
        level.setBlockAndUpdate(furnacePos, SandStormBlocks.ELECTRIC_ARC_FURNACE.defaultBlockState());
        ElectricArcFurnaceBlockEntity furnace = (ElectricArcFurnaceBlockEntity) level.getBlockEntity(furnacePos);
        furnace.setItem(0, new ItemStack(Items.RAW_IRON));
        furnace.setEnergy(10000);
        tick(server);
        // The chamber's item render state holds the raw iron input.
        ElectricArcFurnaceRenderState furnaceState = extract(SandStormBlocks.ELECTRIC_ARC_FURNACE_BE, furnacePos, 0.0f);
        assertTrue(furnaceState.isProcessing && furnaceState.hasItem);
        assertTrue(furnaceState.itemRenderState.stack.is(Items.RAW_IRON));
        SubmitNodeStorage furnaceDrawn = submit(SandStormBlocks.ELECTRIC_ARC_FURNACE_BE, furnaceState);
        // The chamber item uses the FIXED display context, and the arc adds 4 vertices.
        assertEquals(ItemDisplayContext.FIXED, furnaceDrawn.submits(ItemSubmit.class).getFirst().displayContext());
        assertEquals(4, vertices(furnaceDrawn));

        // Deep core drill powered by a redstone block: it drills, 4 arms of 2 segments.
        BlockPos drill = new BlockPos(110080, 100, 0);
        level.setBlockAndUpdate(drill, SandStormBlocks.DEEP_CORE_DRILL.defaultBlockState());
        DeepCoreDrillRenderState idleDrill = extract(SandStormBlocks.DEEP_CORE_DRILL_BE, drill, 0.0f);
        assertFalse(idleDrill.isDrilling);
        // Unpowered, the drill submits nothing of any kind.
        assertEquals(0, submit(SandStormBlocks.DEEP_CORE_DRILL_BE, idleDrill).submits().size());
        // No tick follows the redstone block, yet the next extract already reads drilling.
        level.setBlockAndUpdate(drill.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        DeepCoreDrillRenderState drillState = extract(SandStormBlocks.DEEP_CORE_DRILL_BE, drill, 0.0f);
        assertTrue(drillState.isDrilling);
        // 4 arms of 2 segments at 2 vertices: 4 * 2 * 2 = 16.
        assertEquals(16, vertices(submit(SandStormBlocks.DEEP_CORE_DRILL_BE, drillState)));

        // Railgun charged with 6000 by the accumulator beside it (100 a tick) and fired by redstone:
        // 10 ticks later cooldown 50 still recoils. One with no accumulator holds nothing and stays still.
        BlockPos railgunPos = new BlockPos(110090, 100, 0);
        BlockPos unfedPos = railgunPos.offset(0, 0, 2);
        level.setBlockAndUpdate(railgunPos, SandStormBlocks.KINETIC_RAILGUN.defaultBlockState());
        level.setBlockAndUpdate(unfedPos, SandStormBlocks.KINETIC_RAILGUN.defaultBlockState());
        // The accumulator sits west of the fed railgun only; the unfed one, two blocks south, has
        // none beside it.
        level.setBlockAndUpdate(railgunPos.west(), SandStormBlocks.SOLID_STATE_ACCUMULATOR.defaultBlockState());
        ((SolidStateAccumulatorBlockEntity) level.getBlockEntity(railgunPos.west())).setStoredEnergy(6000);
        // Sixty ticks at 100 a tick move the whole 6000 across, which the server block entity
        // confirms before the client state is checked.
        for (int i = 0; i < 60; i++) tick(server);
        assertEquals(6000, ((KineticRailgunBlockEntity) level.getBlockEntity(railgunPos)).getStoredEnergy());
        assertTrue(((KineticRailgunRenderState) extract(SandStormBlocks.KINETIC_RAILGUN_BE, railgunPos, 0.0f)).readyToFire);
        // Redstone blocks east of both railguns fire the fed one; the unfed one never starts a
        // cooldown.
        level.setBlockAndUpdate(railgunPos.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        level.setBlockAndUpdate(unfedPos.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        for (int i = 0; i < 10; i++) tick(server);
        assertEquals(0, ((KineticRailgunBlockEntity) level.getBlockEntity(unfedPos)).getCooldown());
        KineticRailgunRenderState railgunState = extract(SandStormBlocks.KINETIC_RAILGUN_BE, railgunPos, 0.0f);
        assertEquals(50, railgunState.cooldown);
        // Ten ticks after firing, the fed railgun holds 1000 with a cooldown of 50, so it is not
        // ready and its recoil draws 20 vertices.
        assertEquals(1000, railgunState.storedEnergy);
        assertFalse(railgunState.readyToFire);
        assertEquals(4 + 8 + 8, vertices(submit(SandStormBlocks.KINETIC_RAILGUN_BE, railgunState)));

        // Sleeper pod: the lower half holds the block entity; a click binds the clone and opens it.
        BlockPos pod = new BlockPos(110100, 100, 0);
        level.setBlockAndUpdate(pod, SandStormBlocks.QUANTUM_SLEEPER_POD.defaultBlockState());
        // The upper half is placed by hand and gets no block entity; the lower half owns it, so
        // use and extract target pod.
        level.setBlockAndUpdate(pod.above(), SandStormBlocks.QUANTUM_SLEEPER_POD.defaultBlockState()
                .setValue(QuantumSleeperPodBlock.HALF, DoubleBlockHalf.UPPER));
        assertNull(level.getBlockEntity(pod.above()));
        use(player, pod);
        // The click alone, with no tick, binds the clone, opens the pod fully and sets the
        // clicking player as owner.
        QuantumSleeperPodRenderState podState = extract(SandStormBlocks.QUANTUM_SLEEPER_POD_BE, pod, 0.0f);
        assertTrue(podState.hasClone && podState.open && podState.active);
        assertEquals(1.0f, podState.doorProgress);
        assertEquals(player.getUUID(), podState.ownerUuid);
        // Frame 4, clone 6 skin and 6 suit parts, glass, 2 doors.
        assertEquals(4 + 12 + 1 + 2, submit(SandStormBlocks.QUANTUM_SLEEPER_POD_BE, podState).submits(ModelPartSubmit.class).size());

        // Sandstone crate facing south, opened and ticked 5 times: lid half open.
        BlockPos crate = new BlockPos(110110, 100, 0);
        // Facing south, then opened; at partial tick 1.0, five ticks give an openness of 0.5.
        level.setBlockAndUpdate(crate, SandStormBlocks.SANDSTONE_CRATE.defaultBlockState()
                .setValue(com.dallano.sandstorm.content.block.SandstoneCrateBlock.FACING, Direction.SOUTH));
        use(player, crate);
        for (int i = 0; i < 5; i++) tick(server);
        SandstoneCrateRenderState crateState = extract(SandStormBlocks.SANDSTONE_CRATE_BE, crate, 1.0f);
        assertEquals(Direction.SOUTH, crateState.facing);
        assertEquals(0.5f, crateState.openness, 1e-4f);
        // The crate's first part must use the entity_solid render type.
        assertEquals("entity_solid", submit(SandStormBlocks.SANDSTONE_CRATE_BE, crateState).submits(ModelPartSubmit.class).getFirst().renderType().name());
    }
}
