// Stands in for the game's API: only the members that the mod's classes and the game's side use.
package com.fs.starfarer.api.combat;

import java.util.List;

public interface CombatEngineAPI {
    List<ShipAPI> getShips();
    ShipAPI getPlayerShip();
    boolean isUIAutopilotOn();
    CombatFleetManagerAPI getFleetManager(int owner);
}
