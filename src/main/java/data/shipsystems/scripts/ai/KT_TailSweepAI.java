package data.shipsystems.scripts.ai;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAIScript;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import org.lwjgl.util.vector.Vector2f;

/**
 * Fires the tail sweep when an enemy is very close, or when enough threat sits in the VIEWFINDER
 * arc and the carrier module at index 1 is ready.
 */
public class KT_TailSweepAI implements ShipSystemAIScript {

    private ShipAPI ship;
    private CombatEngineAPI engine;
    private ShipwideAIFlags flags;
    private ShipSystemAPI system;
    /**
     * Runs once every 0.5 to 1 seconds.
     */
    private IntervalUtil tracker = new IntervalUtil(0.5f,1f);

    @Override
    public void init(ShipAPI ship, ShipSystemAPI system, ShipwideAIFlags flags, CombatEngineAPI engine) {
        this.ship = ship;
        this.flags = flags;
        this.engine = engine;
        this.system = system;
    }


    @Override
    public void advance(float amount, Vector2f missileDangerDir, Vector2f collisionDangerDir, ShipAPI target) {
    	tracker.advance(amount);
    	if (tracker.intervalElapsed()) {    		

    		//Quit while the system is cooling down or active
    		if (system.getCooldownRemaining() > 0) return;
    		
    		if (system.isActive()) return;
    		
    		//If the ship does not have carrier module attached, then get out
    		if (ship.getChildModulesCopy() == null || ship.getChildModulesCopy().size() < 2) return;
    		
    		//... or if it does not have the module detected, then get out
    		if (ship.getChildModulesCopy().get(1).isAlive() == false || ship.getChildModulesCopy().get(1) == null) return;
    		
    		
    		//Do not Sweep if a large weapon is charged.
    		for (WeaponAPI w : ship.getAllWeapons()) {
    			// A fully charged weapon with more than one second of cooldown blocks the sweep
    			// for this pass.
    			if (w.getChargeLevel() == 1f) {
    				if (w.getCooldown() > 1f) return;
    			}
    		}
    		
       		//Find Viewfinder		
    		WeaponAPI viewfinder = null;
    		for (WeaponAPI w : ship.getAllWeapons()) if (w.getSlot().getId().equals("VIEWFINDER")) viewfinder = w;
    			
    		//If there is no viewfinder, then bail out and stop doing anything.    		
    		if (viewfinder == null) return;
    		
    		float distance = 10000f;
    		
    		//Look for a target
    		int enemy = 0;    		
    		// Owner 0 hunts owner 1; any other owner hunts owner 0.
    		if (ship.getOwner() == 0) enemy = 1;   
    		
    		float totalThreat = 0;
    		float maxDistance = 2000f;		//NOTE!!!  Might need to adjust according to the range of the weapons for each kind of ship!
    		for (ShipAPI f : Global.getCombatEngine().getShips()){
    			if (f.getOwner() == enemy && !f.isFighter()) {

    				//Enemy right on top of us: sweep immediately
    				float newDistance = (Vector2f.sub(f.getLocation(), ship.getLocation(), new Vector2f()).length()) - ship.getShieldRadiusEvenIfNoShield() - f.getShieldRadiusEvenIfNoShield();
    				// An enemy closer than 125 edge to edge triggers the sweep at once, whatever
    				// the carrier module's state.
    				if (newDistance < 125f) {
    					ship.useSystem();
    					return;
    				}    

    				//Check that the range is not beyond what our ships weapons care about.
    				if (newDistance <= maxDistance && (viewfinder.distanceFromArc(f.getLocation()) <= 0)) {
    					// Nearer and costlier enemies add more. Deploy cost 10 at 1500 adds 10 *
    					// 500 * 0.01 = 50, well past the 2.5 threshold.
    					totalThreat = totalThreat + f.getDeployCost()*(maxDistance - newDistance)*0.01f;

    					// Overwrites the target parameter with the nearest in-arc enemy within
    					// 2000. If none qualifies, the caller's target stays and distance remains
    					// 10000.
    					if (newDistance < distance || target == null) {
    						distance = newDistance;
    						target = f;
    					}
    				} //if
    			} //if
    		} //for
	    		    
    		//Do not use carriers if you don't have a carrier attached
    		//	Check if the weapon is ready to fire if possible
    		//	Check that we got enough threat to activate
    		float threatThreshold = 2.5f;
    		// Child module index 1 must have its system neither cooling down nor active, and ammo
    		// in its first weapon.
    		if (ship.getChildModulesCopy().get(1) != null && ! ship.getChildModulesCopy().get(1).getSystem().isCoolingDown() && ship.getChildModulesCopy().get(1).getSystem().isActive() == false &&
    				ship.getChildModulesCopy().get(1).getAllWeapons().get(0).getAmmo() > 0) {
    			if (totalThreat >= threatThreshold) {
    				ship.useSystem();
        			return;
    			} else {
    				//Backup plan -- if the target is so close then there won't be enough time to reach the sorta "perfect" firing range
    				maxDistance = 600f;

    				if (target != null) {
        				switch (target.getHullSize()) {
        					// The fallback range grows with target size; any other hull size keeps
        					// 600.
        					case FRIGATE : maxDistance = 600f;
	    					break;
        					case DESTROYER : maxDistance = 800f;
        					break;
        					case CRUISER : maxDistance = 1000f;
	    					break;
        					case CAPITAL_SHIP : maxDistance = 1200f;
        					break;
        				}
	    				// With only the caller's target, distance is still 10000, so this does not
	    				// fire.
	    				if (distance < maxDistance) ship.useSystem();
    				}
    			}
    		}
    		
    	}
         
    }

}
