// Stands in for the game's API: only the members that the mod's classes and the game's side use.
package com.fs.starfarer.api.combat;

import java.util.HashMap;
import java.util.Map;

/**
 * Flat, percent and mult modifiers, one of each kind per source; a new value replaces the old.
 * The result is (base + flats) x (1 + percents / 100) x mults.
 */
public class StatBonus {

    private final Map<String, Float> flats = new HashMap<>();
    private final Map<String, Float> percents = new HashMap<>();
    private final Map<String, Float> mults = new HashMap<>();

    public void modifyFlat(String source, float value) {
        flats.put(source, value);
    }

    public void modifyPercent(String source, float value) {
        percents.put(source, value);
    }

    public void modifyMult(String source, float value) {
        mults.put(source, value);
    }

    public void unmodify(String source) {
        flats.remove(source);
        percents.remove(source);
        mults.remove(source);
    }

    public float computeEffective(float base) {
        float flat = 0, percent = 0, mult = 1;
        for (float f : flats.values()) flat += f;
        for (float p : percents.values()) percent += p;
        for (float m : mults.values()) mult *= m;
        return (base + flat) * (1 + percent / 100f) * mult;
    }
}
