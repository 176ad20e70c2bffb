// Stands in for the game's API: only the members that the mod's classes and the game's side use.
package com.fs.starfarer.api.combat;

/** The empty base of a hullmod: the game calls these, and a hullmod overrides what it needs. */
public class BaseHullMod {

    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
    }

    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
    }

    public void advanceInCombat(ShipAPI ship, float amount) {
    }

    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        return null;
    }
}
