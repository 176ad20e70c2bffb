// Stands in for the game's engine: a weapon in a slot of a ship.
package engine;

import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.WeaponSlotAPI;

import org.lwjgl.util.vector.Vector2f;

public class Weapon implements WeaponAPI {

    private final Ship ship;
    private final String slotId;
    private final float angle, arc;
    public boolean beam, burstBeam;
    public float range, chargeLevel, cooldown;
    public int ammo;
    public DamageType damageType = DamageType.KINETIC;

    Weapon(Ship ship, String slotId, float angle, float arc) {
        this.ship = ship;
        this.slotId = slotId;
        this.angle = angle;
        this.arc = arc;
    }

    /**
     * This gives a new slot object on each call, equal to earlier ones only in id, while the game
     * hands back the same slot each time.
     */
    public WeaponSlotAPI getSlot() { return () -> slotId; }
    public boolean isBeam() { return beam; }
    public boolean isBurstBeam() { return burstBeam; }
    public float getRange() { return range; }
    public DamageType getDamageType() { return damageType; }
    public float getChargeLevel() { return chargeLevel; }
    public float getCooldown() { return cooldown; }
    public int getAmmo() { return ammo; }

    /** Degrees by which the direction from the ship to the point lies outside the slot's arc. */
    public float distanceFromArc(Vector2f point) {
        double toPoint = Math.toDegrees(Math.atan2(point.y - ship.location.y, point.x - ship.location.x));
        double off = Math.abs(((toPoint - ship.facing - angle) % 360 + 540) % 360 - 180);
        return (float) Math.max(0, off - arc / 2);
    }
}
