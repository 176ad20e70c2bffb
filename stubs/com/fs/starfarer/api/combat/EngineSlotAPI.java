// Stands in for the game's API: only the members that the mod's classes and the game's side use.
package com.fs.starfarer.api.combat;

public interface EngineSlotAPI {
}
