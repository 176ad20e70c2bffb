// Stands in for the game's engine: a ship's system.
package engine;

import com.fs.starfarer.api.combat.ShipSystemAPI;

public class ShipSystem implements ShipSystemAPI {

    public boolean active;
    public float cooldownRemaining, fluxPerUse;
    public int ammo = 1;

    public boolean isActive() { return active; }
    public float getCooldownRemaining() { return cooldownRemaining; }
    public boolean isCoolingDown() { return cooldownRemaining > 0; }
    public int getAmmo() { return ammo; }
    public void deactivate() { active = false; }
    public float getFluxPerUse() { return fluxPerUse; }
}
