// Stands in for the game's API: only the members that the mod's classes and the game's side use.
package com.fs.starfarer.api.impl.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.ShipAPI;

import java.util.Arrays;
import java.util.List;

public class BaseLogisticsHullMod extends BaseHullMod {

    private static final List<String> LOGISTICS_MODS = Arrays.asList("auxiliary_fuel_tanks", "additional_berthing",
            "expanded_cargo_holds", "augmentedengines", "efficiency_overhaul", "hiressensors", "insulatedengine",
            "solar_shielding", "surveying_equipment");

    /** How many logistics hullmods the ship's variant has fitted. */
    public int getNumLogisticsMods(ShipAPI ship) {
        int count = 0;
        for (String mod : ship.getMutableStats().getVariant().getHullMods()) {
            if (LOGISTICS_MODS.contains(mod)) count++;
        }
        return count;
    }
}
