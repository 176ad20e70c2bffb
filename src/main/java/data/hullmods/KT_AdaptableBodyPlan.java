/*
 * Strengthens the logistics hull mods already on the same variant. Before the ship is built, each
 * listed hull mod found on the variant adds its own extra bonus or penalty under the single
 * modifier id passed in. When the stats belong to a built ship, armor and hull also gain a flat
 * bonus that shrinks as the count from getNumLogisticsMods rises. getDescriptionParam supplies the
 * description's numbers by index.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.impl.hullmods.BaseLogisticsHullMod;

public class KT_AdaptableBodyPlan extends BaseLogisticsHullMod {

    /**
     * Added as a flat amount, not a percentage, to whichever of fuel, max crew or cargo has its
     * matching hull mod.
     */
    public static final float LOGISTICS_BONUS = 200f; // fuel, crew, and cargo bays
    public static final float BURN_BONUS = 1f; // +1 fleet burn bonus if augmented engines is installed
    public static final float BURN_SENSOR_PROFILE = 200f; // Also increases sensor profile if augmented engines is installed
    public static final float BURN_SUPPLY_INCREASE = 100f; // Also increases supply usage if augmented engines is installed
    public static final float HIGH_RES_BONUS = 60f; // Sensor strength if equipped with hi-res sensors
    public static final float INSULATED_PROFILE_MULT = 0.5f; // Sensor profile if equipped with insulated engines
    public static final float SOLAR_CORONA_EFFECT_REDUCTION = 0.25f; // Solar shielding effect
    public static final float SALVAGE_BONUS = 25f; // If surveying equipment is installed
    public static final float HULL_BONUS = 1000f; // If the ship has less than 2 logistics hullmods installed
    public static final float ARMOR_BONUS = 100f; // If the ship has less than 2 logistics hullmods installed

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
        // With no variant, none of the checks can run, so the mod changes nothing.
        if (stats.getVariant() != null) {
            if (stats.getVariant().getHullMods().contains("auxiliary_fuel_tanks")) {
                stats.getFuelMod().modifyFlat(id, LOGISTICS_BONUS);
            }
            if (stats.getVariant().getHullMods().contains("additional_berthing")) {
                stats.getMaxCrewMod().modifyFlat(id, LOGISTICS_BONUS);
            }
            if (stats.getVariant().getHullMods().contains("expanded_cargo_holds")) {
                stats.getCargoMod().modifyFlat(id, LOGISTICS_BONUS );
            }
            if (stats.getVariant().getHullMods().contains("augmentedengines")) {
                stats.getDynamic().getMod("fleet_burn_bonus").modifyFlat(id, BURN_BONUS);
                stats.getSensorProfile().modifyFlat(id, BURN_SENSOR_PROFILE);
                // A +100 percent modifier doubles monthly supply use.
                stats.getSuppliesPerMonth().modifyPercent(id, BURN_SUPPLY_INCREASE);
            }
            if (stats.getVariant().getHullMods().contains("efficiency_overhaul")) {
                // Each 0.8 multiplier is a 20 percent cut, while CR recovery and repair rates rise
                // by 50 percent.
                stats.getMinCrewMod().modifyMult(id,0.8f);
                stats.getSuppliesPerMonth().modifyMult(id,0.8f);
                stats.getFuelUseMod().modifyMult(id,0.8f);
                stats.getBaseCRRecoveryRatePercentPerDay().modifyPercent(id, 50f);
                stats.getRepairRatePercentPerDay().modifyPercent(id, 50f);
            }
            if (stats.getVariant().getHullMods().contains("hiressensors")) {
                stats.getSensorStrength().modifyFlat(id, HIGH_RES_BONUS);
            }
            if (stats.getVariant().getHullMods().contains("insulatedengine")) {
                stats.getSensorProfile().modifyMult(id, INSULATED_PROFILE_MULT);
            }
            if (stats.getVariant().getHullMods().contains("solar_shielding")) {
                stats.getDynamic().getStat("corona_resistance").modifyMult(id, SOLAR_CORONA_EFFECT_REDUCTION);
            }
            if (stats.getVariant().getHullMods().contains("surveying_equipment")) {
                // The salvage bonus is stored as a fraction, so 25 / 100 gives 0.25.
                stats.getDynamic().getMod("salvage_value_bonus_ship").modifyFlat(id, SALVAGE_BONUS / 100f);
            }
            // The logistics mods can only be counted on a ShipAPI entity, so without one the armor
            // and hull bonus is skipped.
            if (stats.getEntity() instanceof ShipAPI) {
                // Math.max keeps the factor from going negative. With 0 logistics mods this gives
                // +200 armor and +2000 hull, with 1 mod +100 and +1000, and with 2 or more it
                // gives 0.
                stats.getArmorBonus().modifyFlat(id, ARMOR_BONUS * Math.max(0, 2 - getNumLogisticsMods((ShipAPI) stats.getEntity())));
                stats.getHullBonus().modifyFlat(id, HULL_BONUS * Math.max(0, 2 - getNumLogisticsMods((ShipAPI) stats.getEntity())));
            }
        }

    }


    /**
     * Casting to int drops the fraction, so 200f becomes "200". Index 5 is the fixed word
     * "doubled", and an unknown index returns null.
     */
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        if (index == 0) return "" + (int)LOGISTICS_BONUS;
        if (index == 1) return "" + (int)BURN_BONUS;
        if (index == 2) return "" + (int)BURN_SENSOR_PROFILE;
        if (index == 3) return "" + (int)BURN_SUPPLY_INCREASE + "%";
        if (index == 4) return "" + (int)SALVAGE_BONUS + "%";
        if (index == 5) return "doubled";
        if (index == 6) return "" + (int)HULL_BONUS;
        if (index == 7) return "" + (int)ARMOR_BONUS;

        return null;
    }
}
