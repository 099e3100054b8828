// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent AMETHYST_CLUSTER_BREAK = register("block.amethyst_cluster.break");
    public static final SoundEvent BEACON_AMBIENT = register("block.beacon.ambient");
    public static final SoundEvent BEACON_POWER_SELECT = register("block.beacon.power_select");
    public static final SoundEvent BELL_BLOCK = register("block.bell.use");
    public static final SoundEvent FIREWORK_ROCKET_LAUNCH = register("entity.firework_rocket.launch");
    public static final SoundEvent HORSE_LAND = register("entity.horse.land");
    public static final SoundEvent IRON_GOLEM_ATTACK = register("entity.iron_golem.attack");
    public static final SoundEvent SMITHING_TABLE_USE = register("block.smithing_table.use");
    public static final SoundEvent SMOKER_SMOKE = register("block.smoker.smoke");
    public static final SoundEvent ZOMBIE_VILLAGER_CURE = register("entity.zombie_villager.cure");
    /**
     * A direct holder with no registry key, where Minecraft gives a reference holder from the
     * sound event registry.
     */
    public static final Holder<SoundEvent> ARMOR_EQUIP_NETHERITE = Holder.direct(register("item.armor.equip_netherite"));
    public static final SoundEvent SNOW_GOLEM_SHOOT = register("entity.snow_golem.shoot");
    public static final SoundEvent GLASS_BREAK = register("block.glass.break");
    public static final SoundEvent POINTED_DRIPSTONE_DRIP_WATER = register("block.pointed_dripstone.drip_water");
    public static final SoundEvent POWDER_SNOW_PLACE = register("block.powder_snow.place");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = register("block.amethyst_block.chime");
    public static final SoundEvent IRON_TRAPDOOR_CLOSE = register("block.iron_trapdoor.close");
    public static final SoundEvent IRON_TRAPDOOR_OPEN = register("block.iron_trapdoor.open");
    public static final SoundEvent ANVIL_LAND = register("block.anvil.land");
    public static final SoundEvent BEACON_DEACTIVATE = register("block.beacon.deactivate");
    public static final SoundEvent AMETHYST_BLOCK_HIT = register("block.amethyst_block.hit");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = register("entity.lightning_bolt.thunder");
    public static final SoundEvent FIRECHARGE_USE = register("item.firecharge.use");
    public static final SoundEvent PISTON_EXTEND = register("block.piston.extend");
    public static final SoundEvent GRINDSTONE_USE = register("block.grindstone.use");
    public static final SoundEvent SAND_BREAK = register("block.sand.break");
    public static final SoundEvent PISTON_CONTRACT = register("block.piston.contract");
    public static final SoundEvent STONE_PLACE = register("block.stone.place");
    public static final SoundEvent STONE_BREAK = register("block.stone.break");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = register("entity.experience_orb.pickup");
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = Holder.direct(register("ui.button.click"));
    public static final Holder<SoundEvent> NOTE_BLOCK_CHIME = Holder.direct(register("block.note_block.chime"));
    public static final SoundEvent BEACON_ACTIVATE = register("block.beacon.activate");
    public static final SoundEvent PLAYER_TELEPORT = register("entity.player.teleport");
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(register("entity.generic.explode"));

    public static final SoundEvent BREWING_STAND_BREW = register("block.brewing_stand.brew");
    public static final SoundEvent CHAIN_HIT = register("block.chain.hit");
    public static final SoundEvent CHAIN_STEP = register("block.chain.step");
    public static final SoundEvent CHERRY_SAPLING_PLACE = register("block.cherry_sapling.place");
    public static final SoundEvent COPPER_BULB_TURN_ON = register("block.copper_bulb.turn_on");
    public static final SoundEvent FIRE_EXTINGUISH = register("block.fire.extinguish");
    public static final SoundEvent GRASS_PLACE = register("block.grass.place");
    public static final SoundEvent IRON_DOOR_CLOSE = register("block.iron_door.close");
    public static final SoundEvent ITEM_PICKUP = register("entity.item.pickup");
    public static final Holder<SoundEvent> ARMOR_EQUIP_CHAIN = Holder.direct(register("item.armor.equip_chain"));

    public static final SoundEvent SAND_HIT = register("block.sand.hit");
    public static final SoundEvent ANVIL_USE = register("block.anvil.use");
    public static final SoundEvent RAVAGER_AMBIENT = register("entity.ravager.ambient");
    public static final SoundEvent RAVAGER_HURT = register("entity.ravager.hurt");
    public static final SoundEvent RAVAGER_DEATH = register("entity.ravager.death");
    public static final SoundEvent POLAR_BEAR_WARNING = register("entity.polar_bear.warning");
    public static final SoundEvent POLAR_BEAR_AMBIENT = register("entity.polar_bear.ambient");
    public static final SoundEvent POLAR_BEAR_HURT = register("entity.polar_bear.hurt");
    public static final SoundEvent POLAR_BEAR_DEATH = register("entity.polar_bear.death");
    public static final SoundEvent SAND_STEP = register("block.sand.step");
    public static final SoundEvent DISPENSER_FAIL = register("block.dispenser.fail");
    public static final SoundEvent NETHERITE_BLOCK_BREAK = register("block.netherite_block.break");
    public static final SoundEvent IRON_GOLEM_HURT = register("entity.iron_golem.hurt");
    public static final SoundEvent IRON_GOLEM_DEATH = register("entity.iron_golem.death");
    public static final SoundEvent IRON_GOLEM_STEP = register("entity.iron_golem.step");
    public static final SoundEvent IRON_GOLEM_REPAIR = register("entity.iron_golem.repair");
    public static final SoundEvent WARDEN_SONIC_BOOM = register("entity.warden.sonic_boom");
    public static final SoundEvent WARDEN_ROAR = register("entity.warden.roar");
    public static final SoundEvent WARDEN_ATTACK_IMPACT = register("entity.warden.attack_impact");
    public static final SoundEvent PHANTOM_AMBIENT = register("entity.phantom.ambient");
    public static final SoundEvent PHANTOM_HURT = register("entity.phantom.hurt");
    public static final SoundEvent PHANTOM_DEATH = register("entity.phantom.death");
    public static final SoundEvent PARROT_AMBIENT = register("entity.parrot.ambient");
    public static final SoundEvent PARROT_HURT = register("entity.parrot.hurt");
    public static final SoundEvent PARROT_DEATH = register("entity.parrot.death");
    public static final SoundEvent SPIDER_AMBIENT = register("entity.spider.ambient");
    public static final SoundEvent SPIDER_HURT = register("entity.spider.hurt");
    public static final SoundEvent SPIDER_DEATH = register("entity.spider.death");
    public static final SoundEvent LIGHTNING_BOLT_IMPACT = register("entity.lightning_bolt.impact");
    public static final Holder<SoundEvent> ITEM_BREAK = Holder.direct(register("entity.item.break"));
    public static final Holder<SoundEvent> WIND_CHARGE_BURST = Holder.direct(register("entity.wind_charge.wind_burst"));
    public static final Holder<SoundEvent> RESPAWN_ANCHOR_DEPLETE = Holder.direct(register("block.respawn_anchor.deplete"));

    private SoundEvents() {
    }

    /**
     * Only builds the event from the name and registers nothing; Minecraft's adds each one to the
     * sound event registry.
     */
    private static SoundEvent register(String name) {
        return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(name));
    }
}
