// Stands in for the game's engine: a ship whose fields the example and tests set, read back through ShipAPI.
package engine;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.FluxTrackerAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipEngineControllerAPI;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.WeaponSlotAPI;

import java.awt.Color;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

public class Ship implements ShipAPI {

    private static int made;

    public final String id = "ship" + ++made;
    public final int owner;
    public final HullSize hullSize;
    public final Vector2f location = new Vector2f(), velocity = new Vector2f();
    public float facing, shieldRadius = 100, mass = 1000, hitpoints = 5000, maxHitpoints = 5000, currentCR = 0.7f,
            deployCost = 10, weaponGlow;
    public Color weaponGlowColor;
    public boolean ally, retreating, directRetreat, defenseDisabled, systemDisabled;
    /** The id of the station slot this ship sits in as a module; null for a ship that is no module. */
    public String stationSlot;
    public final ShipSystem system = new ShipSystem();
    public final FluxTracker fluxTracker = new FluxTracker();
    public final Stats stats = new Stats(this);
    public final EngineController engineController = new EngineController();
    public final ShipwideAIFlags aiFlags = new ShipwideAIFlags();
    public final List<WeaponAPI> weapons = new ArrayList<>();
    public final List<ShipAPI> modules = new ArrayList<>();

    public Ship(int owner, HullSize hullSize, float x, float y) {
        this.owner = owner;
        this.hullSize = hullSize;
        location.set(x, y);
    }

    /** Mounts a weapon in a slot that points angle degrees off the ship's facing, with an arc that wide. */
    public Weapon addWeapon(String slotId, float angle, float arc) {
        Weapon weapon = new Weapon(this, slotId, angle, arc);
        weapons.add(weapon);
        return weapon;
    }

    public void addModule(Ship module, String slotId) {
        module.stationSlot = slotId;
        modules.add(module);
    }

    public String getId() { return id; }
    public int getOwner() { return owner; }
    public boolean isAlly() { return ally; }
    public Vector2f getLocation() { return location; }
    public Vector2f getVelocity() { return velocity; }
    public float getFacing() { return facing; }
    public float getShieldRadiusEvenIfNoShield() { return shieldRadius; }
    public float getMass() { return mass; }
    public void setMass(float mass) { this.mass = mass; }
    public HullSize getHullSize() { return hullSize; }
    public boolean isFighter() { return hullSize == HullSize.FIGHTER; }
    public float getHitpoints() { return hitpoints; }
    public float getHullLevel() { return hitpoints / maxHitpoints; }
    public boolean isAlive() { return hitpoints > 0; }
    public float getCurrentCR() { return currentCR; }
    public float getDeployCost() { return deployCost; }
    public ShipSystemAPI getSystem() { return system; }
    public void setShipSystemDisabled(boolean disabled) { systemDisabled = disabled; }
    public void setDefenseDisabled(boolean disabled) { defenseDisabled = disabled; }
    public FluxTrackerAPI getFluxTracker() { return fluxTracker; }
    public MutableShipStatsAPI getMutableStats() { return stats; }
    public ShipEngineControllerAPI getEngineController() { return engineController; }
    public List<WeaponAPI> getAllWeapons() { return weapons; }
    public List<WeaponAPI> getUsableWeapons() { return weapons; }
    public List<ShipAPI> getChildModulesCopy() { return new ArrayList<>(modules); }
    public WeaponSlotAPI getStationSlot() { return stationSlot == null ? null : () -> stationSlot; }
    public ShipwideAIFlags getAIFlags() { return aiFlags; }
    public boolean isRetreating() { return retreating; }
    public boolean isDirectRetreat() { return directRetreat; }

    public void setWeaponGlow(float glow, Color color, EnumSet<WeaponAPI.WeaponType> types) {
        // The types argument is ignored and one glow and colour are kept for the whole ship,
        // whereas the game lights only weapons of the given types.
        weaponGlow = glow;
        weaponGlowColor = color;
    }

    /** Turns the system on unless it is active, cooling down or out of ammo. */
    public void useSystem() {
        // systemDisabled is not checked here, while in the game a system that
        // setShipSystemDisabled has turned off cannot be started.
        if (!system.active && !system.isCoolingDown() && system.ammo > 0) system.active = true;
    }

    public boolean areAnyEnemiesInRange() {
        return enemyInRange(false);
    }

    public boolean areSignificantEnemiesInRange() {
        return enemyInRange(true);
    }

    /** Whether a ship of another owner (a non-fighter, if significant) lies within the ship's longest weapon range. */
    private boolean enemyInRange(boolean significant) {
        float range = 0;
        for (WeaponAPI weapon : weapons) range = Math.max(range, weapon.getRange());
        for (ShipAPI other : Global.getCombatEngine().getShips()) {
            if (other.getOwner() != owner && !(significant && other.isFighter())
                    && Vector2f.sub(other.getLocation(), location, null).length() <= range) return true;
        }
        return false;
    }
}
