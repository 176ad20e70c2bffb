// Stands in for the game's API: only the members that the mod's classes and the game's side use.
package com.fs.starfarer.api.combat;

/** A stat with a base value, modified as a StatBonus is. */
public class MutableStat extends StatBonus {

    private float baseValue;

    public MutableStat(float baseValue) {
        this.baseValue = baseValue;
    }

    public float getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(float baseValue) {
        this.baseValue = baseValue;
    }

    public float getModifiedValue() {
        return computeEffective(baseValue);
    }
}
