// Stands in for the game's API: only the members that the mod's classes and the game's side use.
package com.fs.starfarer.api.combat;

import java.awt.Color;
import java.util.List;

public interface ShipEngineControllerAPI {

    interface ShipEngineAPI {
        EngineSlotAPI getEngineSlot();
    }

    boolean isFlamedOut();
    boolean isFlamingOut();
    List<ShipEngineAPI> getShipEngines();
    void setFlameLevel(EngineSlotAPI slot, float level);
    void fadeToOtherColor(Object key, Color color, Color contrailColor, float effectLevel, float maxBlend);
    void extendFlame(Object key, float extendLengthFraction, float extendWidthFraction, float extendGlowFraction);
}
