// Stands in for the game's API: only the members that the mod's classes and the game's side use.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.fleet.FleetGoal;

public interface CombatFleetManagerAPI {
    FleetGoal getGoal();
}
