// Stands in for the game's engine: a ship's flux.
package engine;

import com.fs.starfarer.api.combat.FluxTrackerAPI;

public class FluxTracker implements FluxTrackerAPI {

    public float maxFlux = 1000, currFlux;
    public boolean venting;

    public void stopVenting() { venting = false; }
    public float getMaxFlux() { return maxFlux; }
    public float getCurrFlux() { return currFlux; }
}
