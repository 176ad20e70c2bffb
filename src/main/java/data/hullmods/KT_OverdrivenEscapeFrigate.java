/*
 * Applies the same segmented boost to a frigate hull. While the SEGMENT1 module lives, only the
 * engine at index 2 is held at zero flame. Once the module is lost, a half-second window with zero
 * engine repair time ends with a boost sound at volume 2. After that, the "slither_so" speed,
 * turn, range, venting, dissipation and peak-time modifiers and a recolored, longer flame are
 * applied every frame, with no shield-damage modifier. Before creation those modifiers are cleared
 * and the safetyoverrides hull mod is removed from the variant, and after creation the per-ship
 * timer is reset.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class KT_OverdrivenEscapeFrigate extends BaseHullMod {

    private static final float SO_SPEED_BOOST = 150f;
    private static final float SO_ACCEL_BOOST = 200f;
    private static final float SO_DECEL_BOOST = 200f;
    private static final float SO_TURN_SPEED_BOOST = 60f;
    private static final float SO_TURN_ACCEL_BOOST = 60f;
    /**
     * At 0.333, about a third of the peak time remains, and the description shows round(1 / 0.333)
     * = 3.
     */
    private static final float SO_PPT = 0.333f; //Peak performance time multiplier
    private static final float RANGE_THRESHOLD = 450; //Range beyond which weapons lose effectiveness
    private static final float RANGE_MULT = 0.25f; //Weapons lose 75% effectiveness beyond the range threshold
    private static final float DAMAGE_MULTIPLIER = 2f;
    private static final float FLUX_DISSIPATION_MULT = 2f;
    /**
     * Each ship's value climbs to 0.5 and then stops being updated.
     */
    private Map<String, Float> soInitSoundTimers = new HashMap<>(); //Per ship id


    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
        // A new ship, or the same ship in a later battle, starts its boost from the beginning.
        soInitSoundTimers.remove(ship.getId());
    }

    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {

        // These removals use the fixed key that advanceInCombat uses, not the id passed in.
        stats.getMaxSpeed().unmodify("slither_so");
        stats.getAcceleration().unmodify("slither_so");
        stats.getDeceleration().unmodify("slither_so");
        stats.getMaxTurnRate().unmodify("slither_so");
        stats.getTurnAcceleration().unmodify("slither_so");
        stats.getWeaponRangeThreshold().unmodify("slither_so");
        stats.getWeaponRangeMultPastThreshold().unmodify("slither_so");
        stats.getShieldDamageTakenMult().unmodify("slither_so");
        stats.getVentRateMult().unmodify("slither_so");
        stats.getFluxDissipation().unmodify("slither_so");
        stats.getPeakCRDuration().unmodify("slither_so");

        // The hull mod is removed from the variant itself, not just from these stats.
        if(stats.getVariant().getHullMods().contains("safetyoverrides")){
            stats.getVariant().removeMod("safetyoverrides");
        }
    }



    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        ShipAPI neck = null;
        // Children that are null or lack a station slot are skipped, and the last SEGMENT1 match
        // is the one kept.
        for(ShipAPI s : ship.getChildModulesCopy()){
            if(s != null){
                if(s.getStationSlot() != null) {
                    if (s.getStationSlot().getId().equals("SEGMENT1")) {
                        neck = s;
                    }
                }
            }
        }
        if(neck != null && neck.isAlive()){
            // get(2) needs at least three engines in the list.
            ship.getEngineController().setFlameLevel(ship.getEngineController().getShipEngines().get(2).getEngineSlot(), 0f);
        }
        else {
            MutableShipStatsAPI stats = ship.getMutableStats();

            // For the first 0.5 s after the module is lost, engine repair time is multiplied by 0.
            // The sound plays once per ship, at volume 2, when its timer crosses 0.5.
            float soInitSoundTimer = soInitSoundTimers.getOrDefault(ship.getId(), 0f);
            // At 60 frames per second this window takes about 30 frames.
            if (soInitSoundTimer < 0.5f) {
                soInitSoundTimer = soInitSoundTimer + amount;
                soInitSoundTimers.put(ship.getId(), soInitSoundTimer);
                stats.getCombatEngineRepairTimeMult().modifyMult("slither_so", 0f);

                // The sound plays once, on the frame the timer first reaches 0.5.
                if (soInitSoundTimer >= 0.5f) {
                    Global.getSoundPlayer().playSound("KT_engine_boost", 1f, 2f, ship.getLocation(), ship.getVelocity());
                }
            } else {
                // Setting the same key every frame replaces the earlier values, so the bonuses do
                // not pile up.
                stats.getCombatEngineRepairTimeMult().unmodify("slither_so");
                ship.getMutableStats().getMaxSpeed().modifyFlat("slither_so", SO_SPEED_BOOST); //the slither_so is a unique key so it won't overwrite other things
                ship.getMutableStats().getAcceleration().modifyFlat("slither_so", SO_ACCEL_BOOST);
                ship.getMutableStats().getDeceleration().modifyFlat("slither_so", SO_DECEL_BOOST);
                ship.getMutableStats().getMaxTurnRate().modifyFlat("slither_so", SO_TURN_SPEED_BOOST);
                ship.getMutableStats().getTurnAcceleration().modifyFlat("slither_so", SO_TURN_ACCEL_BOOST);
                ship.getMutableStats().getWeaponRangeThreshold().modifyFlat("slither_so", RANGE_THRESHOLD);
                ship.getMutableStats().getWeaponRangeMultPastThreshold().modifyMult("slither_so", RANGE_MULT);
                // A 0 multiplier stops venting, while dissipation is doubled.
                ship.getMutableStats().getVentRateMult().modifyMult("slither_so", 0f);
                ship.getMutableStats().getFluxDissipation().modifyMult("slither_so", FLUX_DISSIPATION_MULT);
                ship.getMutableStats().getPeakCRDuration().modifyMult("slither_so", SO_PPT);

                Color color = new Color(255, 100, 255, 255);
                ship.getEngineController().fadeToOtherColor(this, color, null, 1f, 0.4f);
                ship.getEngineController().extendFlame(this, 0.25f, 0.25f, 0.25f);
            }
        }
    }

    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        if (index == 0) return "" + (int) SO_SPEED_BOOST;
        if (index == 1) return "" + (int) DAMAGE_MULTIPLIER;
        // This hull has no efficiency entry, so the peak-time and range values sit one index
        // earlier than on the larger hull.
        if (index == 2) return "" + Math.round(1f/SO_PPT);
        if (index == 3) return "" + (int) RANGE_THRESHOLD;

        return null;
    }
}
