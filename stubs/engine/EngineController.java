// Stands in for the game's engine: a ship's engines, keeping each engine's flame level and the colour
// and flame extension given to them.
package engine;

import com.fs.starfarer.api.combat.EngineSlotAPI;
import com.fs.starfarer.api.combat.ShipEngineControllerAPI;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EngineController implements ShipEngineControllerAPI {

    public boolean flamedOut, flamingOut;
    public final List<ShipEngineAPI> engines = new ArrayList<>();
    public final Map<EngineSlotAPI, Float> flameLevels = new HashMap<>();
    public Color color;
    public float flameExtension;

    public void addEngines(int count) {
        for (int i = 0; i < count; i++) {
            EngineSlotAPI slot = new EngineSlotAPI() { };
            engines.add(() -> slot);
        }
    }

    /** The flame level set on the engine at that index; null where none was set. */
    public Float flameLevel(int index) {
        return flameLevels.get(engines.get(index).getEngineSlot());
    }

    public boolean isFlamedOut() { return flamedOut; }
    public boolean isFlamingOut() { return flamingOut; }
    public List<ShipEngineAPI> getShipEngines() { return engines; }
    public void setFlameLevel(EngineSlotAPI slot, float level) { flameLevels.put(slot, level); }

    public void fadeToOtherColor(Object key, Color color, Color contrailColor, float effectLevel, float maxBlend) {
        // Only the colour is kept; the key, contrail colour, effectLevel and maxBlend are ignored,
        // whereas the game blends the flame toward the colour by effectLevel.
        this.color = color;
    }

    public void extendFlame(Object key, float extendLengthFraction, float extendWidthFraction, float extendGlowFraction) {
        // Only the length fraction is kept; the width and glow fractions are ignored, unlike the
        // game, which extends all three.
        flameExtension = extendLengthFraction;
    }
}
