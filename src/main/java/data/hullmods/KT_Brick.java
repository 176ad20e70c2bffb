/*
 * While the ship system is active, the ship becomes a heavy block: its defenses and venting are
 * stopped, armor and hull damage taken is cut to 20 percent, its mass is multiplied by ten and
 * engine repair time is halved. upMassed records per ship id whether these changes are on, so they
 * are applied once per activation. After the system ends, they stay until the engines are not
 * flamed out and the per-ship timer's interval has elapsed, and only then are they undone. The
 * same per-frame call runs an AI check every half second that may trigger the system when an enemy
 * lies in the VIEWFINDER weapon's arc at a suitable distance.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import java.util.HashMap;
import java.util.Map;

import org.lwjgl.util.vector.Vector2f;

public class KT_Brick extends BaseHullMod {

    /**
     * Shown in the description as 0.2 × 400 = 80.
     */
    public static final float RESIST_MULT = 0.2f;
    public static final float MASS_SCALAR = 10.0f;
    /**
     * This is the inverse of MASS_SCALAR, so 10 × 0.1 brings the mass back to its value before
     * activation, up to float rounding.
     */
    public static final float MASS_UNSCALAR = 0.1f;
    public static final float REPAIR_MULT = 0.5f;
    private Map<String, IntervalUtil> timers = new HashMap<>(); //Per ship id: how long extended repulsors remain extended; plus time to retract and shutdown
    /**
     * Static, so one map keyed by ship id is shared by every instance. True while the changes are
     * on; false or absent while they are off.
     */
    public static Map<String, Boolean> upMassed =  new HashMap<>();

    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
    }

    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
        // A new ship, or the same ship in a later battle, starts with its changes off and a fresh
        // timer.
        upMassed.remove(ship.getId());
        timers.remove(ship.getId());
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        // Each ship gets its own timer on first use, with an interval between 1.2 and 1.3 seconds.
        IntervalUtil timer = timers.computeIfAbsent(ship.getId(), k -> new IntervalUtil(1.2f, 1.3f));
        if(ship.getSystem().isActive()){
            // These three calls repeat on every active frame, not only on the first.
            ship.setDefenseDisabled(true);
            ship.getFluxTracker().stopVenting();
            ship.getMutableStats().getVentRateMult().modifyMult("kt_brick",0.0f);
            // This guard matters because the mass multiplication must not repeat, or the mass
            // would grow tenfold on each frame.
            if(!upMassed.containsKey(ship.getId()) || upMassed.get(ship.getId()) == false) {
                ship.getMutableStats().getArmorDamageTakenMult().modifyMult("kt_brick", RESIST_MULT);
                ship.getMutableStats().getHullDamageTakenMult().modifyMult("kt_brick", RESIST_MULT);
                ship.setMass(ship.getMass() * MASS_SCALAR);
                ship.getMutableStats().getCombatEngineRepairTimeMult().modifyMult("kt_brick",REPAIR_MULT);
                upMassed.put(ship.getId(), true);
            }
            // The timer also advances while the system is active, so active time counts toward the
            // interval needed before reverting.
            timer.advance(amount);
        } else {
            if (upMassed.containsKey(ship.getId()) && upMassed.get(ship.getId()) == true) {
                // Reverting needs three conditions: no flameout in progress, no flameout already,
                // and an elapsed interval. Until all three hold, the else branch keeps defenses
                // and venting off.
                if (!ship.getEngineController().isFlamedOut() && !ship.getEngineController().isFlamingOut() && timer.intervalElapsed()) {
                    ship.getMutableStats().getArmorDamageTakenMult().unmodify("kt_brick");
                    ship.getMutableStats().getHullDamageTakenMult().unmodify("kt_brick");
                    ship.getMutableStats().getVentRateMult().unmodify("kt_brick");
                    ship.setMass(ship.getMass() * MASS_UNSCALAR);
                    ship.getMutableStats().getCombatEngineRepairTimeMult().unmodify("kt_brick");
                    // Defenses come back only while the ship's CR is above zero.
                    if (ship.getCurrentCR() > 0)
                        ship.setDefenseDisabled(false);
                    // Zeroing the elapsed time makes the next activation start a fresh interval.
                    timer.setElapsed(0);
                    upMassed.put(ship.getId(), false);
                } else {
                    ship.setDefenseDisabled(true);
                    ship.getFluxTracker().stopVenting();
                    timer.advance(amount);
                }
            }
        }

        //AI
        float aiTimer = aiTimers.getOrDefault(ship.getId(), 0f) + amount;
        // The AI check runs at most once every 0.5 s of each ship's combat time, not every frame.
        if (aiTimer >= .5f) {
            // Resetting to 0 rather than subtracting 0.5 drops any leftover time.
            aiTimer = 0;
            if(Global.getCombatEngine().getPlayerShip() == ship && Global.getCombatEngine().isUIAutopilotOn()) {
            }
            else aiHandler(ship);
        }
        aiTimers.put(ship.getId(), aiTimer);
    }

    /**
     * This holds each ship's accumulated time since its last AI check.
     */
    private Map<String, Float> aiTimers = new HashMap<>();
    /**
     * Gives the largest edge-to-edge distance at which the AI will use the system, keyed by the
     * target's hull size. Because distances under 50 are also rejected, the 0 for fighters means
     * fighters are never chosen as a reason to fire.
     */
    private static Map<ShipAPI.HullSize, Float> smashDistance = new HashMap<>();
    static {
        smashDistance.put(ShipAPI.HullSize.FIGHTER, 0f);
        smashDistance.put(ShipAPI.HullSize.FRIGATE, 600.f);
        smashDistance.put(ShipAPI.HullSize.DESTROYER, 900f);
        smashDistance.put(ShipAPI.HullSize.CRUISER, 1200f);
        smashDistance.put(ShipAPI.HullSize.CAPITAL_SHIP, 1500f);
    }



    private void aiHandler(ShipAPI ship) {
        ShipSystemAPI system = ship.getSystem();
        // The AI acts only when the system is off cooldown, has charges, is not already running
        // and the ship is not retreating.
        if (system.getCooldownRemaining() > 0)     return;
        if (system.getAmmo() <= 0) return;
        if(system.isActive()) return;
        if(ship.isRetreating())  return;

        WeaponAPI viewfinder = null;
        for(WeaponAPI w : ship.getAllWeapons()){
            // If several slots match, the last one in the list is used.
            if(w.getSlot().getId().equals("VIEWFINDER")){
                viewfinder = w;
            }
        }

        if(viewfinder == null)
            return;

        ShipAPI target = null;
        float distance = 10000;
        int enemy = 0;
        // Owner 0 faces owner 1, and any other owner faces owner 0.
        if(ship.getOwner() == 0){
            enemy = 1;
        }

        for(ShipAPI f : Global.getCombatEngine().getShips()) {
            if (f.getOwner() == enemy) {
                // A value of 0 or less means the location lies inside the weapon's arc.
                if (viewfinder.distanceFromArc(f.getLocation()) <= 0) {
                    Vector2f dir = Vector2f.sub(f.getLocation(), ship.getLocation(), new Vector2f());
                    // The gap is measured between the two ships' radii rather than between their
                    // centres, so it can be negative when they overlap.
                    float newDistance = dir.length() -ship.getShieldRadiusEvenIfNoShield()-f.getShieldRadiusEvenIfNoShield();
                    if(newDistance<distance || target == null) {
                        distance = newDistance;
                        target = f;
                    }
                }
            }
        }

        if(target == null){
            return;
        }

        // For example, a cruiser at a gap of 1100 passes the 50 to 1200 window, while a frigate at
        // 700 is rejected against its limit of 600.
        if(distance<50 || distance>smashDistance.get(target.getHullSize())){
            return;
        }
        // Any other non-enemy ship in the arc at or nearer than the target's gap stops the system
        // from being used.
        for(ShipAPI f : Global.getCombatEngine().getShips()){
            if(f.getOwner() != enemy) {
                if(viewfinder.distanceFromArc(f.getLocation()) <= 0){
                    if(f != ship) {
                        float allyDistance = Vector2f.sub(f.getLocation(), ship.getLocation(), new Vector2f()).length()
                                -ship.getShieldRadiusEvenIfNoShield()-f.getShieldRadiusEvenIfNoShield();
                        if(allyDistance<=distance) {
                            return;
                        }
                    }
                }
            }
        }

        // The chance is 25 percent per check, so a ship that stays eligible fires after about two
        // seconds on average.
        if(Math.random()>0.75){
            ship.useSystem();
        }
    }

    /**
     * Index 0 gives (int)(0.2 × 400) = 80, and index 1 gives 10.
     */
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        if (index == 0) return "" + (int)(RESIST_MULT * 400);
        if (index == 1) return "" + (int)(MASS_SCALAR);

        return null;
    }
}
