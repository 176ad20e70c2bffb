// Stands in for the game's API: only the members that the mod's classes and the game's side use.
package com.fs.starfarer.api.combat;

/** Stats kept by name: each name gives the same object on every call. */
public interface DynamicStatsAPI {
    StatBonus getMod(String id);
    MutableStat getStat(String id);
}
