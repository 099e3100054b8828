package com.dallano.sandstorm.component;

/**
 * Enum que define todos os chips/módulos tecnológicos disponíveis para a Exo-Armor.
 */
public enum ExoSuitChipComponent {
    // ID, Chave de nome, Chave de tooltip
    SEISMIC_SONAR("seismic_sonar_chip", "item.sandstorm.seismic_sonar_chip", "tooltip.sandstorm.seismic_sonar_chip"),
    JETBOOT_THRUSTER("jetboot_module", "item.sandstorm.jetboot_module", "tooltip.sandstorm.jetboot_module"),
    GRAVITATIONAL_MAGNET("gravitational_magnet_chip", "item.sandstorm.gravitational_magnet_chip", "tooltip.sandstorm.gravitational_magnet_chip"),
    OSMOTIC_RECYCLER("osmotic_recycler_module", "item.sandstorm.osmotic_recycler_module", "tooltip.sandstorm.osmotic_recycler_module"),
    KINETIC_DEFLECTOR("kinetic_deflector_chip", "item.sandstorm.kinetic_deflector_chip", "tooltip.sandstorm.kinetic_deflector_chip"),
    GLIDER_MODULE("suit_glider_module", "item.sandstorm.suit_glider_module", "tooltip.sandstorm.suit_glider_module"),

    /**
     * Ids need not match the constant names, as these last two entries show. Anything keyed by id
     * must use these strings, not the constant name.
     */
    EVASIVE_REFLEX_THRUSTER("tactical_dodge_module", "item.sandstorm.tactical_dodge_module", "tooltip.sandstorm.tactical_dodge_module"),
    ASYMPTOTIC_INFINITY_BARRIER("mugen_infinity_module", "item.sandstorm.mugen_infinity_module", "tooltip.sandstorm.mugen_infinity_module");

    private final String id;
    private final String nameKey;
    private final String tooltipKey;

    ExoSuitChipComponent(String id, String nameKey, String tooltipKey) {
        this.id = id;
        this.nameKey = nameKey;
        this.tooltipKey = tooltipKey;
    }

    public String getId() {
        return id;
    }

    public String getNameKey() {
        return nameKey;
    }

    public String getTooltipKey() {
        return tooltipKey;
    }

    /**
     * Retorna o chip que é incompatível diretamente com este chip, ou null se não houver.
     */
    public ExoSuitChipComponent getIncompatibleChip() {
        // The only incompatibility is between these two chips, and it holds in both directions.
        // Every other chip returns null.
        if (this == ASYMPTOTIC_INFINITY_BARRIER) return EVASIVE_REFLEX_THRUSTER;
        if (this == EVASIVE_REFLEX_THRUSTER) return ASYMPTOTIC_INFINITY_BARRIER;
        return null;
    }

    /**
     * Verifica se este chip é incompatível com outro chip específico.
     */
    public boolean isIncompatibleWith(ExoSuitChipComponent other) {
        // A null other counts as compatible. For chips with no partner, getIncompatibleChip is
        // null, so any non-null other also compares false.
        if (other == null) return false;
        return this.getIncompatibleChip() == other;
    }
}
