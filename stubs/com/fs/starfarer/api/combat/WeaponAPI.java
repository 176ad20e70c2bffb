// Stands in for the game's API: only the members that the mod's classes and the game's side use.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

public interface WeaponAPI {

    enum WeaponType { BALLISTIC, ENERGY, MISSILE }

    WeaponSlotAPI getSlot();
    /** Degrees by which the point lies outside the weapon's firing arc; 0 inside. */
    float distanceFromArc(Vector2f point);
    boolean isBeam();
    boolean isBurstBeam();
    float getRange();
    DamageType getDamageType();
    float getChargeLevel();
    float getCooldown();
    int getAmmo();
}
