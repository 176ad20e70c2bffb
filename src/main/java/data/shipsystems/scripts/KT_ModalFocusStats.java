/*
 * Boosts weapon performance and flux dissipation on a ship and all its child modules while the
 * system runs. During the charge-in state it disables defenses on every module and the ship system
 * on child modules only; in other states apart from OUT it applies multipliers scaled by
 * effectLevel plus a weapon glow. In OUT and in unapply every modifier registered under id is
 * removed. unapply also restores defenses, but only on modules with combat readiness above zero,
 * and re-enables the child modules' systems. getStatusData reports the same bonuses as rounded
 * percentages for the status display.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI.WeaponType;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;

import java.awt.Color;
import java.util.EnumSet;
import java.util.List;

public class KT_ModalFocusStats extends BaseShipSystemScript {
	/**
	 * These are multipliers at full effect; apply multiplies each by effectLevel, so at
	 * effectLevel 1 the rate of fire becomes 1.5 times base.
	 */
	public static final float TURRET_TURN_BONUS = 2f;//turret turn rate
	public static final float TRACKING_BONUS = 1.5f;//autofire accuracy
	public static final float ROF_BONUS = 1.5f;//rate of fire
	public static final float PROJECTILE_SPEED_BONUS = 1.5f;//projectile speed of projectiles fired by the ship
	public static final float RECOIL_REDUCTION_BONUS = 0.33f;//recoil reduction, 0.33f means 33% less recoil
	public static final float FLUX_VENT_BONUS = 1.5f;//flux dissipation
    
    public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel) {
    	//bonus multipliers scaled by the effect level
    	float mult = ROF_BONUS * effectLevel;
    	float accuracy = TRACKING_BONUS * effectLevel;
    	float projectilespeed = PROJECTILE_SPEED_BONUS * effectLevel;
    	// Recoil shrinks instead of growing: at effectLevel 1 this is 1 - 0.33 = 0.67, and the
    	// same factor is used for max recoil, recoil per shot and recoil decay.
    	float recoil = 1f - RECOIL_REDUCTION_BONUS * effectLevel;
    	float rotationspeed = TURRET_TURN_BONUS * effectLevel;
    	float venting = FLUX_VENT_BONUS * effectLevel;
    	
    	ShipAPI ship = (ShipAPI)stats.getEntity();
		List<ShipAPI> shipandmodules = ship.getChildModulesCopy();
		// Appending the parent lets one loop handle the ship and its modules alike, with the
		// parent handled last.
		shipandmodules.add(ship);
		for (ShipAPI module : shipandmodules){
			if (state == State.OUT) {//stops the glow on the turrets
				module.setWeaponGlow(-1, Color.black, EnumSet.of(WeaponType.MISSILE, WeaponType.ENERGY, WeaponType.BALLISTIC));
				//removes all ship bonuses
				module.getMutableStats().getMissileRoFMult().unmodify(id);
				module.getMutableStats().getBallisticRoFMult().unmodify(id);
				module.getMutableStats().getEnergyRoFMult().unmodify(id);
				module.getMutableStats().getAutofireAimAccuracy().unmodify(id);
				module.getMutableStats().getMaxRecoilMult().unmodify(id);
				module.getMutableStats().getRecoilPerShotMult().unmodify(id);
				module.getMutableStats().getRecoilDecayMult().unmodify(id);
				module.getMutableStats().getProjectileSpeedMult().unmodify(id);
				module.getMutableStats().getWeaponTurnRateBonus().unmodify(id);	
				module.getMutableStats().getFluxDissipation().unmodify(id);

			} else {
				if (state == State.IN) {
					module.setDefenseDisabled(true);
					// Defenses are disabled on every module, but only child modules lose their
					// ship system; the parent is skipped.
					if (module != ship) module.setShipSystemDisabled(true);
					//prevents the use of shield and phase cloak
				} else {
					module.setWeaponGlow(1.5f, new Color(187, 255, 0, 108), EnumSet.of(WeaponType.MISSILE, WeaponType.ENERGY, WeaponType.BALLISTIC));
					//used when the ability is active
					module.getMutableStats().getMissileRoFMult().modifyMult(id, mult);
					module.getMutableStats().getBallisticRoFMult().modifyMult(id, mult);
					module.getMutableStats().getEnergyRoFMult().modifyMult(id, mult);
					module.getMutableStats().getAutofireAimAccuracy().modifyMult(id, accuracy);
					module.getMutableStats().getMaxRecoilMult().modifyMult(id, recoil);
					module.getMutableStats().getRecoilPerShotMult().modifyMult(id, recoil);
					module.getMutableStats().getRecoilDecayMult().modifyMult(id, recoil);
					module.getMutableStats().getProjectileSpeedMult().modifyMult(id, projectilespeed);
					module.getMutableStats().getWeaponTurnRateBonus().modifyMult(id, rotationspeed);	
					module.getMutableStats().getFluxDissipation().modifyMult(id, venting);

				}
			}
		}
    }

    public void unapply(MutableShipStatsAPI stats, String id) {
    	ShipAPI ship = (ShipAPI)stats.getEntity();
		List<ShipAPI> shipandmodules = ship.getChildModulesCopy();
		shipandmodules.add(ship);
		for (ShipAPI module : shipandmodules){
			module.setWeaponGlow(-1, Color.black, EnumSet.of(WeaponType.MISSILE, WeaponType.ENERGY, WeaponType.BALLISTIC));
			// unapply repeats the OUT cleanup so the bonuses and glow are removed even if the OUT
			// branch of apply never ran.
			module.getMutableStats().getMissileRoFMult().unmodify(id);//removes all changes to weapon systems
			module.getMutableStats().getBallisticRoFMult().unmodify(id);
			module.getMutableStats().getEnergyRoFMult().unmodify(id);
			module.getMutableStats().getAutofireAimAccuracy().unmodify(id);
			module.getMutableStats().getMaxRecoilMult().unmodify(id);
			module.getMutableStats().getRecoilPerShotMult().unmodify(id);
			module.getMutableStats().getRecoilDecayMult().unmodify(id);
			module.getMutableStats().getProjectileSpeedMult().unmodify(id);
			module.getMutableStats().getWeaponTurnRateBonus().unmodify(id);
			module.getMutableStats().getFluxDissipation().unmodify(id);
			if (module.getCurrentCR()>0)module.setDefenseDisabled(false);//removes the defence disable, only if the module still has combat readiness
			// Child ship systems are re-enabled here, since the OUT branch in apply leaves them
			// disabled.
			if (module != ship)module.setShipSystemDisabled(false);

		}	
    }


    public StatusData getStatusData(int index, State state, float effectLevel) {
    	float mult = ROF_BONUS * effectLevel;
    	// At effectLevel 1, ROF gives (1.5 - 1) * 100 = 50, shown as "+50%"; the int cast drops
    	// any fraction, and tracking and flux work out the same way.
    	float bonusPercentROF = (int) ((mult - 1f) * 100f);
    	float multTRACK = TRACKING_BONUS * effectLevel;
    	float bonusPercentTRACK = (int) ((multTRACK - 1f) * 100f);   
    	float multFLUX = FLUX_VENT_BONUS * effectLevel;
    	float bonusPercentFLUX = (int) ((multFLUX - 1f) * 100f);
        if (index == 0) {
            return new StatusData("weapon rate of fire +" + (int) bonusPercentROF + "%", false);
        } else if (index == 1) {
            return new StatusData("weapon accuracy +" + (int) bonusPercentTRACK + "%", false);
         } else if (index == 2) {
             return new StatusData("flux dissipation +" + (int) bonusPercentFLUX + "%", false);
	    } else if (index == 3) {
	        // Unlike the other entries, this one passes true as the second argument, so it is
	        // shown as a penalty.
	        return new StatusData("emp systems disabled", true);
	    }
        else {
            // Any index above 3 returns null, which ends the status list.
            return null;
        }
    }
}
