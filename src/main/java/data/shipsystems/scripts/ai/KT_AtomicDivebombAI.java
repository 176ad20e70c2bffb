package data.shipsystems.scripts.ai;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAIScript;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.fleet.FleetGoal;
import com.fs.starfarer.api.util.IntervalUtil;

import java.util.HashMap;
import java.util.Map;

import org.lwjgl.util.vector.Vector2f;

/**
 * Fires the dive bomb when an enemy lies in the VIEWFINDER slot's arc with no friendly ship nearer
 * along it, or when the ship runs or retreats.
 */
public class KT_AtomicDivebombAI implements ShipSystemAIScript {
	
	private ShipAPI ship;
	private CombatEngineAPI engine;
	private ShipwideAIFlags flags;
	private ShipSystemAPI system;
	/**
	 * Decisions run once every 0.5 to 1 seconds, not every frame.
	 */
	private IntervalUtil tracker = new IntervalUtil(0.5f,1f);
	public static final float MIN_TRIGGER_DISTANCE = 3000f;
	public static final float ESCAPE_ANGLE = 45f;
	
	@Override
	public void init(ShipAPI ship, ShipSystemAPI system, ShipwideAIFlags flags, CombatEngineAPI engine) {
		this.ship = ship;
		this.flags = flags;
		this.engine = engine;
		this.system = system;
	}
	/**
	 * Multiplies the target score, where lower wins, so frigates are least favoured and capitals
	 * most.
	 */
	private static Map<ShipAPI.HullSize, Float> sizeScalar = new HashMap<>();
	static {
		sizeScalar.put(ShipAPI.HullSize.FRIGATE, 3f);
		sizeScalar.put(ShipAPI.HullSize.DESTROYER, 2f);
		sizeScalar.put(ShipAPI.HullSize.CRUISER, 1.5f);
		sizeScalar.put(ShipAPI.HullSize.CAPITAL_SHIP, 1f);
	}
		
	private ShipAPI target = null;
	private WeaponAPI viewfinder = null;
	
    @Override
    public void advance(float amount, Vector2f missileDangerDir, Vector2f collisionDangerDir, ShipAPI target) {
    	tracker.advance(amount);
    	if (tracker.intervalElapsed()) {
    		
    		//Do nothing while the system is cooling down.
    		if (system.getCooldownRemaining() > 0) return;
    		
    		//Do not Dive Bomb if the flux level is too high
    		if ((ship.getFluxTracker().getMaxFlux() - ship.getFluxTracker().getCurrFlux()) < system.getFluxPerUse()) return;
    		
    		//Do not dive bomb if the hull is too low.
    		if (ship.getHitpoints() <= 2500f) return;
    		
    		//Do not dive bomb if the engines are down
    		if (ship.getEngineController().isFlamedOut()) return;
    		
    		//If the ship is retreating, then do not target enemy until it is facing the retreat direction
    		if (ship.isRetreating() || ship.isDirectRetreat()) {
    			if (engine.getFleetManager(ship.getOwner()).getGoal() != FleetGoal.ESCAPE && ship.getOwner() != 1) {
    				
    				// Goes on only when facing lies between 225 and 315 degrees.
    				if (ship.getFacing() > (360-ESCAPE_ANGLE) || ship.getFacing() < (180+ESCAPE_ANGLE)) return;
    				
    			} else {
    				
    				// Goes on only when facing lies between 45 and 135 degrees.
    				if (ship.getFacing() > (180-ESCAPE_ANGLE) || ship.getFacing() < ESCAPE_ANGLE) return;    				    				
    			}
    		}
    		
    		//Nothing to decide while the system is active
    		if (system.isActive()) return;    		
    			
       		//Before we target, we want to know that there is no ally ship between us and the enemy unit
       		target = null;
			boolean somethingInSights = false;
       		
       		//Find Viewfinder		
    		for (WeaponAPI w : ship.getAllWeapons()) if (w.getSlot().getId().equals("VIEWFINDER")) viewfinder = w;
    		
    		//If there is no viewfinder, then bail out and stop doing anything.    		
    		if (viewfinder == null) return;
    		
    		//If the ship is trying to run, then use the system if it is available.
    		if (flags.hasFlag(ShipwideAIFlags.AIFlags.RUN_QUICKLY)) {
    			// Evaluation continues after this call, so later checks may call useSystem again.
    			ship.useSystem();
    		}

    		
    		float distance = 10000f;
    		// A candidate must score below 1600. A capital inside the arc 1500 away scores 1500
    		// and qualifies; a frigate there scores 4500 and does not.
    		float targetScore = 1600f;
    		
    		//Look for a target
    		int enemy = 0;    		
    		// Owner 0 hunts owner 1; any other owner hunts owner 0.
    		if (ship.getOwner() == 0) enemy = 1;    		
    		for (ShipAPI f : Global.getCombatEngine().getShips()){
    			if (f.getOwner() == enemy && f.getHullSize() != ShipAPI.HullSize.FIGHTER) {

    				//Determine newTargetScore for the target
    				float newTargetScore = viewfinder.distanceFromArc(f.getLocation())*viewfinder.distanceFromArc(f.getLocation())*10;
    				// Edge-to-edge distance; negative when the shield radii overlap.
    				float newDistance = Vector2f.sub(f.getLocation(), ship.getLocation(), new Vector2f()).length() - ship.getShieldRadiusEvenIfNoShield() - f.getShieldRadiusEvenIfNoShield();    					
    				newTargetScore += newDistance;
    				newTargetScore *= sizeScalar.get(f.getHullSize());
    				    				
    				if (newTargetScore < targetScore) {
    					targetScore = newTargetScore;
    					distance = newDistance;
    					target = f;
    				}
    				// Until a target is found, distance tracks the nearest enemy; afterwards it
    				// holds the chosen target's distance. It bounds the ally check below.
    				if (newDistance < distance && target == null) distance = newDistance;
    				
    				// Set for any enemy inside the arc closer than MIN_TRIGGER_DISTANCE, even one
    				// that is not the target.
    				if (viewfinder.distanceFromArc(f.getLocation()) <= 0) {
    					if (newDistance < MIN_TRIGGER_DISTANCE) somethingInSights = true;
    				}
    			}
    		}    		
    		
    		//Make sure that there are no allies on the way to the target.
    		for (ShipAPI f : Global.getCombatEngine().getShips()){
    			
    			//Do not care about enemies
    			if (f.getOwner() == enemy) continue;
    			
    			//Do not care about ships on other wings of the arc
    			if (viewfinder.distanceFromArc(f.getLocation()) > 15) continue;
    			
    			if (f == ship) continue;
    			
    			// Any non-enemy ship, fighters included, within 15 degrees of the arc and no
    			// farther than distance ends this pass and skips every later useSystem call.
    			float allyDistance = Vector2f.sub(f.getLocation(), ship.getLocation(), new Vector2f()).length() - ship.getShieldRadiusEvenIfNoShield() - f.getShieldRadiusEvenIfNoShield();
    			    			
    			//If an ally is detected before the enemy, then bail
    			if (allyDistance <= distance) return;
    		}
    		
    		//When the opportunity presents itself, be prepared to snipe...
    		if (target != null) ship.useSystem();
    		
    		//...or be prepared to snipe at opportunity, if such presents itself
    		if (!ship.areSignificantEnemiesInRange() && somethingInSights == true) ship.useSystem();
    		
    		//If the ship is retreating, then use the system if it is available.
    		if (ship.isRetreating()  || ship.isDirectRetreat())
    			ship.useSystem();
    		
    	}
         
    }

}
