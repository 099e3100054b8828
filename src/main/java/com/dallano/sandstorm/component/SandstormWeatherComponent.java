package com.dallano.sandstorm.component;

/**
 * The sandstorm weather state: whether a storm is raging and how strong it is (0..1).
 */
public class SandstormWeatherComponent {
    private boolean active;
    private double intensity;

    public boolean isActive() {
        return active;
    }

    public double getIntensity() {
        return intensity;
    }

    /** Sets both values, as the server's weather sync delivers them. */
    public void update(boolean active, double intensity) {
        this.active = active;
        this.intensity = intensity;
    }
}
