// Stands in for the game's API: only the members that the mod's classes and the game's side use.
package com.fs.starfarer.api.combat;

public interface MutableShipStatsAPI {
    ShipVariantAPI getVariant();
    CombatEntityAPI getEntity();
    DynamicStatsAPI getDynamic();

    StatBonus getFuelMod();
    StatBonus getMaxCrewMod();
    StatBonus getCargoMod();
    StatBonus getMinCrewMod();
    StatBonus getFuelUseMod();
    StatBonus getArmorBonus();
    StatBonus getHullBonus();
    StatBonus getWeaponTurnRateBonus();

    MutableStat getSensorProfile();
    MutableStat getSuppliesPerMonth();
    MutableStat getBaseCRRecoveryRatePercentPerDay();
    MutableStat getRepairRatePercentPerDay();
    MutableStat getSensorStrength();
    MutableStat getVentRateMult();
    MutableStat getArmorDamageTakenMult();
    MutableStat getHullDamageTakenMult();
    MutableStat getCombatEngineRepairTimeMult();
    MutableStat getMaxSpeed();
    MutableStat getAcceleration();
    MutableStat getDeceleration();
    MutableStat getMaxTurnRate();
    MutableStat getTurnAcceleration();
    MutableStat getWeaponRangeThreshold();
    MutableStat getWeaponRangeMultPastThreshold();
    MutableStat getShieldDamageTakenMult();
    MutableStat getFluxDissipation();
    MutableStat getPeakCRDuration();
    MutableStat getMissileRoFMult();
    MutableStat getBallisticRoFMult();
    MutableStat getEnergyRoFMult();
    MutableStat getAutofireAimAccuracy();
    MutableStat getMaxRecoilMult();
    MutableStat getRecoilPerShotMult();
    MutableStat getRecoilDecayMult();
    MutableStat getProjectileSpeedMult();
}
