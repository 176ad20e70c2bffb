package data.shipsystems.scripts.ai;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAIScript;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.combat.ShipwideAIFlags.AIFlags;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import java.util.HashSet;

import org.lwjgl.util.vector.Vector2f;

/**
 * Turns the modal focus system on when opportunity flags are set with enemies in range. Turns it
 * off on danger flags, when no enemies are in range, or when a beam threatens.
 */
public class KT_ModalFocusAI implements ShipSystemAIScript {

	    private ShipAPI ship;
	    private CombatEngineAPI engine;
	    private ShipwideAIFlags flags;
	    private ShipSystemAPI system;
	    private IntervalUtil tracker = new IntervalUtil(0.5f,1f);
	    
	    @Override
	    public void init(ShipAPI ship, ShipSystemAPI system, ShipwideAIFlags flags, CombatEngineAPI engine) {
	        this.ship = ship;
	        this.flags = flags;
	        this.engine = engine;
	        this.system = system;
	    }

	    /**
	     * Any of these flags on the ship drops the system at once and ends the pass.
	     */
	    private static HashSet<AIFlags> dangerFlags = new HashSet<AIFlags>();
	    private static HashSet<AIFlags> opportunityFlags = new HashSet<AIFlags>();
	    static{
	    	dangerFlags.add(AIFlags.BACK_OFF);
	    	dangerFlags.add(AIFlags.HAS_INCOMING_DAMAGE);
	    	dangerFlags.add(AIFlags.BACKING_OFF);
	    	dangerFlags.add(AIFlags.BACK_OFF_MIN_RANGE);
	    	dangerFlags.add(AIFlags.DO_NOT_PURSUE);
	    	dangerFlags.add(AIFlags.IN_CRITICAL_DPS_DANGER);
	    	dangerFlags.add(AIFlags.KEEP_SHIELDS_ON);
	    	dangerFlags.add(AIFlags.NEEDS_HELP);
	    											
	    	opportunityFlags.add(AIFlags.MAINTAINING_STRIKE_RANGE);
	    	opportunityFlags.add(AIFlags.SAFE_FROM_DANGER_TIME);
	    	opportunityFlags.add(AIFlags.DO_NOT_BACK_OFF);
	    	opportunityFlags.add(AIFlags.DO_NOT_USE_SHIELDS);							                					
	    	opportunityFlags.add(AIFlags.HARASS_MOVE_IN);
	    }

	    
	    @Override
	    public void advance(float amount, Vector2f missileDangerDir, Vector2f collisionDangerDir, ShipAPI target) {
	    	tracker.advance(amount);
	    	if (tracker.intervalElapsed()) {
	    		
	    		//Drop the system when the ship or a badly damaged module is in danger
	    		for(AIFlags f: dangerFlags){
	    			if (flags.hasFlag(f)){										
	    				if (system.isActive()) system.deactivate();
	    				return;
	    			}

	    			for (ShipAPI s : ship.getChildModulesCopy()){						
	    				// A module's danger flag counts only while its hull is below 20%.
	    				if (s.getAIFlags().hasFlag(f)&&s.getHullLevel()<0.2f){				
	    					if (system.isActive()) system.deactivate();
	    					return;
	    				}
	    			}
	    		}
	    		// The opportunity check below also needs enemies in range, so it cannot turn the
	    		// system back on in the same pass.
	    		if (system.isActive() && !ship.areAnyEnemiesInRange()) system.deactivate(); //deactivate the system if no enemies are in range
	    		if (!system.isActive()) {
		    		// The first matching flag activates the system and ends the pass.
		    		for(AIFlags f: opportunityFlags){
		    			if (flags.hasFlag(f)&&ship.areAnyEnemiesInRange()){						
		    				ship.useSystem();
	    					return;
		    			}

		    		}
	    		}
	    		
	    		if (system.isActive()) { 		
	    		//Make sure that we are not standing in front of a dangerous enemy beam
		    		for (ShipAPI enemy : engine.getShips()) {
		    			if (enemy.getOwner() == ship.getOwner()) continue;
		    			if (enemy.isAlly()) continue;
		    			//Get the Distance between the two ships
		    			float distance = Vector2f.sub(ship.getLocation(), enemy.getLocation(), new Vector2f()).length();
		    			// Distance is centre to centre. An enemy 700 away needs a beam with at
		    			// least 1000 range whose arc covers this ship.
		    			for (WeaponAPI weapon : enemy.getUsableWeapons()) {
		    				//A beam that reaches us with some margin
		    				if (weapon.isBeam() && weapon.getRange() >= (distance + 300f)) {
		    					//High explosive or burst beam that can turn towards us
		    					if ((weapon.getDamageType() == DamageType.HIGH_EXPLOSIVE  || weapon.isBurstBeam()) && weapon.distanceFromArc(this.ship.getLocation()) <= 0f) { 
		    						// Any matching beam deactivates the system; the loop keeps
		    						// running.
		    						system.deactivate();
		    					}
		    				}
		    			}
		    			
		    		}
	    		}
	    		
	    	} //tracker.intervalElapsed()
	    	
	    	
	    } //void advance

}
