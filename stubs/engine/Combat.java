// Stands in for the game's engine: the ships in a battle and each side's goal.
package engine;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatFleetManagerAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.fleet.FleetGoal;

import java.util.ArrayList;
import java.util.List;

public class Combat implements CombatEngineAPI {

    public final List<ShipAPI> ships = new ArrayList<>();
    public ShipAPI playerShip;
    public boolean autopilot;
    /** Each owner's goal, by owner: 0 the player's side, 1 the enemy. */
    public final FleetGoal[] goals = { FleetGoal.ATTACK, FleetGoal.ATTACK };

    public List<ShipAPI> getShips() { return ships; }
    public ShipAPI getPlayerShip() { return playerShip; }
    public boolean isUIAutopilotOn() { return autopilot; }
    public CombatFleetManagerAPI getFleetManager(int owner) { return () -> goals[owner]; }
}
