/*
 * Checks that the renderers registered for SandStorm entities turn entity state into what gets
 * drawn. Each case makes an entity through create, sets flags on it, then runs one frame. In that
 * frame, frame builds the renderer for the entity's type, extracts a render state at a given
 * partial tick and submits it into a fresh SubmitNodeStorage. Frame then reads back the texture
 * path and named parts of the first model-part submission, or the geometry submissions. The
 * asserted values are the renderers' outputs for those flags, so a change to a pose, texture name
 * or visibility rule shows up here.
 */
package com.dallano.sandstorm.client.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.entity.CuratorSentinelEntity;
import com.dallano.sandstorm.content.entity.CyberSteedEntity;
import com.dallano.sandstorm.content.entity.GravitonSphereEntity;
import com.dallano.sandstorm.content.entity.SandStormEntities;
import com.dallano.sandstorm.content.entity.cyborg.CyborgSpecialty;
import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.SubmitNodeStorage.GeometrySubmit;
import net.minecraft.client.renderer.SubmitNodeStorage.ModelPartSubmit;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;

class EntityRenderersTest {
    /**
     * Overworld of the booted server, reassigned by every create call; the defective sentinel
     * check reads its game time after the frame is made.
     */
    private static ServerLevel level;

    /**
     * Boots through StandInLoader on every call, creates the entity in the overworld with a
     * TRIGGERED spawn reason and moves it to one fixed position.
     */
    private static <T extends Entity> T create(EntityType<T> type) {
        level = StandInLoader.boot().overworld();
        T entity = type.create(level, EntitySpawnReason.TRIGGERED);
        entity.setPos(120000.5D, 70.0D, 0.5D);
        return entity;
    }

    /** One frame through the registered renderer: the state extracted from the entity, then submitted. */
    @SuppressWarnings("unchecked")
    private static <T extends Entity, S extends EntityRenderState> Frame<S> frame(T entity, float partialTick) {
        // The cast is unchecked: S is inferred from the Frame type the caller declares, so a
        // mismatch there only fails when a state field is read.
        EntityRenderer<T, S> renderer = (EntityRenderer<T, S>) EntityRenderers.create((EntityType<T>) entity.getType());
        S state = renderer.createRenderState(entity, partialTick);
        // A new storage, pose stack and camera state per frame keep one call's submissions out of
        // the next, so exact counts such as the seven geometry submits hold.
        SubmitNodeStorage storage = new SubmitNodeStorage();
        renderer.submit(state, new PoseStack(), storage, new CameraRenderState());
        return new Frame<>(state, storage);
    }

    /**
     * Pairs the extracted state with what was submitted; model, texture and part all read the
     * first ModelPartSubmit in the storage.
     */
    private record Frame<S>(S state, SubmitNodeStorage storage) {
        ModelPartSubmit model() {
            return storage.submits(ModelPartSubmit.class).getFirst();
        }

        /**
         * The texture path without its namespace, for example
         * textures/entity/glinthawk/glinthawk_deactivated.png.
         */
        String texture() {
            return model().renderType().texture().getPath();
        }

        /**
         * Walks down from the root part one child name at a time, so part("body", "chest_sac") is
         * the chest_sac child of body; with no names it returns the root.
         */
        ModelPart part(String... path) {
            ModelPart part = model().part();
            for (String name : path) {
                part = part.getChild(name);
            }
            return part;
        }
    }

    @Test
    void C01_entityRenderersDrawFromTheEntity() {
        var hawk = create(SandStormEntities.GLINTHAWK);
        hawk.setDeactivated(true);
        assertEquals("textures/entity/glinthawk/glinthawk_deactivated.png", frame(hawk, 0).texture());

        var fanghorn = create(SandStormEntities.FANGHORN);
        fanghorn.setDeactivated(true);
        Frame<FanghornRenderState> f = frame(fanghorn, 0);
        assertEquals("textures/entity/fanghorn/fanghorn_deactivated.png", f.texture());
        // Deactivated, the body sits at y 17; after reactivating and charging it is at 10 and the
        // neck is tilted to 0.35 rad.
        assertEquals(17.0F, f.part("body").y);
        // The same entity is rendered again after its flags change, so each frame has to reflect
        // the entity's current flags.
        fanghorn.setDeactivated(false);
        fanghorn.setChargingHorns(true);
        f = frame(fanghorn, 0);
        assertEquals(10.0F, f.part("body").y);
        assertEquals(0.35F, f.part("neck").xRot);

        var frostclaw = create(SandStormEntities.FROSTCLAW);
        // A lost chest sac, like lost canisters below, leaves the child part in the model but
        // hides it.
        frostclaw.setChestSacIntact(false);
        assertFalse(frame(frostclaw, 0).part("body", "chest_sac").visible);

        var grazer = create(SandStormEntities.GRAZER);
        grazer.setCanistersIntact(false);
        assertFalse(frame(grazer, 0).part("body", "canisters").visible);

        var vulture = create(SandStormEntities.SCAVENGER_VULTURE);
        vulture.setVultureState(7);
        assertEquals(0.82F, frame(vulture, 0).part("body", "right_wing").zRot);

        var waterwing = create(SandStormEntities.WATERWING);
        waterwing.setDiving(true);
        assertEquals(0.55F, frame(waterwing, 0).part("body").xRot);

        var mole = create(SandStormEntities.CYBER_MOLE);
        mole.setBurrowed(true);
        assertEquals(22.5F, frame(mole, 0).part("body").y);

        var harness = create(SandStormEntities.RAPPEL_HARNESS);
        Frame<RappelHarnessRenderState> h = frame(harness, 0);
        assertEquals("textures/entity/rappel_harness/rappel_harness.png", h.texture());
        assertEquals(0.0F, h.part("clamp", "roller_left").xRot);

        // The sting is blended with the partial tick: 16 ticks left, half a tick in.
        var scorpion = create(SandStormEntities.SEISMIC_SCORPION);
        scorpion.triggerStingAnimation();
        Frame<SeismicScorpionRenderState> s = frame(scorpion, 0.5F);
        // 0.5 partial tick over the 16 remaining ticks gives 0.5 / 16 = 0.03125.
        assertEquals(0.5F / 16.0F, s.state().stingProgress);
        assertEquals("textures/entity/seismic_scorpion/seismic_scorpion.png", s.texture());

        var warden = create(SandStormEntities.WARDEN_ANDROID);
        warden.setAttackAnim(20);
        Frame<WardenAndroidRenderState> w = frame(warden, 0);
        assertEquals(20, w.state().attackAnim);
        assertEquals("textures/entity/warden_android/warden_android.png", w.texture());

        Frame<DefectiveSentinelRenderState> d = frame(create(SandStormEntities.DEFECTIVE_SENTINEL), 0.25F);
        assertEquals("textures/entity/defective_sentinel/defective_sentinel.png", d.texture());
        // Animation time is the overworld's game time plus the partial tick, so 0.25 is added to
        // whatever the clock reads.
        assertEquals(level.getGameTime() + 0.25F, d.state().animationTicks);

        // The decoy always draws as a builder cyborg, whatever the entity holds.
        Frame<CyborgRenderState> decoy = frame(create(SandStormEntities.MIRAGE_DECOY), 0);
        assertEquals(CyborgSpecialty.BUILDER, decoy.state().specialty);
        assertEquals("textures/entity/mirage_decoy/mirage_decoy.png", decoy.texture());

        // Purple mode: both shells in one submission plus 3 + 3 rings.
        var sphere = new GravitonSphereEntity(level, StandInLoader.boot().getPlayerList().getPlayers().getFirst(), 2);
        Frame<GravitonSphereRenderState> g = frame(sphere, 0);
        assertEquals(2, g.state().mode);
        // The first submission, holding both shells, carries 768 vertices.
        assertEquals(7, g.storage().submits(GeometrySubmit.class).size());
        assertEquals(768, g.storage().submits(GeometrySubmit.class).getFirst().vertices().size());
    }

    @Test
    void steedAndSentinelTexturesFollowTheirState() {
        // One entity goes through wild, tamed and deactivated in that order, with a new frame
        // after each flag change.
        CyberSteedEntity steed = create(SandStormEntities.CYBER_STEED);
        steed.setHasSonicTurret(true);
        Frame<CyberSteedRenderState> wild = frame(steed, 0);
        assertEquals("textures/entity/cyber_steed/cyber_steed_wild.png", wild.texture());
        assertTrue(wild.part("sonic_turret").visible);
        steed.setTame(true, false);
        assertEquals("textures/entity/cyber_steed/cyber_steed_tamed.png", frame(steed, 0).texture());
        // Deactivated wins over tame, and hides the upgrades.
        steed.setDeactivated(true);
        Frame<CyberSteedRenderState> dead = frame(steed, 0);
        assertEquals("textures/entity/cyber_steed/cyber_steed_deactivated.png", dead.texture());
        assertFalse(dead.part("sonic_turret").visible);

        // The curator raises its alarm once it has a living target, and draws with the alert texture.
        MinecraftServer server = StandInLoader.boot();
        CuratorSentinelEntity curator = create(SandStormEntities.CURATOR_SENTINEL);
        assertEquals("textures/entity/curator_sentinel/curator_sentinel.png", frame(curator, 0).texture());
        // The curator only gets its target here; the tick lets it act on that target before the
        // alert texture is checked.
        curator.setTarget(server.getPlayerList().getPlayers().getFirst());
        curator.tick();
        assertEquals("textures/entity/curator_sentinel/curator_sentinel_alert.png", frame(curator, 0).texture());
    }
}
