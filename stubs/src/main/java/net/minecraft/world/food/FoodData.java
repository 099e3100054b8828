// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.food;

/** Hunger 0..20 and saturation, which never exceeds the hunger level. */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public float getSaturationLevel() {
        return saturationLevel;
    }

    public void setSaturation(float saturationLevel) {
        this.saturationLevel = saturationLevel;
    }

    public boolean needsFood() {
        return foodLevel < 20;
    }

    public void eat(FoodProperties food) {
        foodLevel = Math.clamp(foodLevel + food.nutrition(), 0, 20);
        saturationLevel = Math.clamp(saturationLevel + food.saturation(), 0.0F, (float) foodLevel);
    }
}
