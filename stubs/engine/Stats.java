// Stands in for the game's engine: a ship's stats, each kept by name and made on first use.
package engine;

import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DynamicStatsAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.combat.StatBonus;

import java.util.HashMap;
import java.util.Map;

public class Stats implements MutableShipStatsAPI, DynamicStatsAPI {

    private final Ship ship;
    public final Variant variant = new Variant();
    private final Map<String, StatBonus> mods = new HashMap<>();
    private final Map<String, MutableStat> stats = new HashMap<>();

    Stats(Ship ship) {
        this.ship = ship;
    }

    public ShipVariantAPI getVariant() { return variant; }
    public CombatEntityAPI getEntity() { return ship; }
    public DynamicStatsAPI getDynamic() { return this; }

    public StatBonus getMod(String id) {
        return mods.computeIfAbsent(id, k -> new StatBonus());
    }

    /** A multiplier's base value is 1, any other stat's 0, until the game's side sets it. */
    public MutableStat getStat(String id) {
        // The named getters below share this map, so maxSpeed, fluxDissipation and the rest start
        // at base 0 (or 1 for a Mult) and not at the hull's values as in the game.
        return stats.computeIfAbsent(id, k -> new MutableStat(k.contains("Mult") ? 1 : 0));
    }

    public StatBonus getFuelMod() { return getMod("fuel"); }
    public StatBonus getMaxCrewMod() { return getMod("maxCrew"); }
    public StatBonus getCargoMod() { return getMod("cargo"); }
    public StatBonus getMinCrewMod() { return getMod("minCrew"); }
    public StatBonus getFuelUseMod() { return getMod("fuelUse"); }
    public StatBonus getArmorBonus() { return getMod("armor"); }
    public StatBonus getHullBonus() { return getMod("hull"); }
    public StatBonus getWeaponTurnRateBonus() { return getMod("weaponTurnRate"); }

    public MutableStat getSensorProfile() { return getStat("sensorProfile"); }
    public MutableStat getSuppliesPerMonth() { return getStat("suppliesPerMonth"); }
    public MutableStat getBaseCRRecoveryRatePercentPerDay() { return getStat("crRecoveryPercentPerDay"); }
    public MutableStat getRepairRatePercentPerDay() { return getStat("repairPercentPerDay"); }
    public MutableStat getSensorStrength() { return getStat("sensorStrength"); }
    public MutableStat getVentRateMult() { return getStat("ventRateMult"); }
    public MutableStat getArmorDamageTakenMult() { return getStat("armorDamageTakenMult"); }
    public MutableStat getHullDamageTakenMult() { return getStat("hullDamageTakenMult"); }
    public MutableStat getCombatEngineRepairTimeMult() { return getStat("engineRepairTimeMult"); }
    public MutableStat getMaxSpeed() { return getStat("maxSpeed"); }
    public MutableStat getAcceleration() { return getStat("acceleration"); }
    public MutableStat getDeceleration() { return getStat("deceleration"); }
    public MutableStat getMaxTurnRate() { return getStat("maxTurnRate"); }
    public MutableStat getTurnAcceleration() { return getStat("turnAcceleration"); }
    public MutableStat getWeaponRangeThreshold() { return getStat("weaponRangeThreshold"); }
    public MutableStat getWeaponRangeMultPastThreshold() { return getStat("weaponRangeMultPastThreshold"); }
    public MutableStat getShieldDamageTakenMult() { return getStat("shieldDamageTakenMult"); }
    public MutableStat getFluxDissipation() { return getStat("fluxDissipation"); }
    public MutableStat getPeakCRDuration() { return getStat("peakCRDuration"); }
    public MutableStat getMissileRoFMult() { return getStat("missileRoFMult"); }
    public MutableStat getBallisticRoFMult() { return getStat("ballisticRoFMult"); }
    public MutableStat getEnergyRoFMult() { return getStat("energyRoFMult"); }
    public MutableStat getAutofireAimAccuracy() { return getStat("autofireAimAccuracy"); }
    public MutableStat getMaxRecoilMult() { return getStat("maxRecoilMult"); }
    public MutableStat getRecoilPerShotMult() { return getStat("recoilPerShotMult"); }
    public MutableStat getRecoilDecayMult() { return getStat("recoilDecayMult"); }
    public MutableStat getProjectileSpeedMult() { return getStat("projectileSpeedMult"); }
}
