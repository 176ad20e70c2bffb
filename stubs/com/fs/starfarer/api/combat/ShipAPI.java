// Stands in for the game's API: only the members that the mod's classes and the game's side use.
package com.fs.starfarer.api.combat;

import java.awt.Color;
import java.util.EnumSet;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

public interface ShipAPI extends CombatEntityAPI {

    enum HullSize { FIGHTER, FRIGATE, DESTROYER, CRUISER, CAPITAL_SHIP }

    String getId();
    int getOwner();
    boolean isAlly();
    Vector2f getLocation();
    Vector2f getVelocity();
    float getFacing();
    float getShieldRadiusEvenIfNoShield();
    float getMass();
    void setMass(float mass);
    HullSize getHullSize();
    boolean isFighter();
    float getHitpoints();
    float getHullLevel();
    boolean isAlive();
    float getCurrentCR();
    float getDeployCost();
    ShipSystemAPI getSystem();
    void useSystem();
    void setShipSystemDisabled(boolean disabled);
    void setDefenseDisabled(boolean disabled);
    FluxTrackerAPI getFluxTracker();
    MutableShipStatsAPI getMutableStats();
    ShipEngineControllerAPI getEngineController();
    List<WeaponAPI> getAllWeapons();
    List<WeaponAPI> getUsableWeapons();
    void setWeaponGlow(float glow, Color color, EnumSet<WeaponAPI.WeaponType> types);
    /** A new mutable list on each call. */
    List<ShipAPI> getChildModulesCopy();
    /** The slot this module sits in; null on a ship that is no module. */
    WeaponSlotAPI getStationSlot();
    ShipwideAIFlags getAIFlags();
    boolean areAnyEnemiesInRange();
    boolean areSignificantEnemiesInRange();
    boolean isRetreating();
    boolean isDirectRetreat();
}
