// Stands in for the game's API: only the members that the mod's classes and the game's side use.
package com.fs.starfarer.api;

import com.fs.starfarer.api.combat.CombatEngineAPI;

public class Global {

    private static CombatEngineAPI combatEngine;
    private static SoundPlayerAPI soundPlayer;

    public static CombatEngineAPI getCombatEngine() {
        return combatEngine;
    }

    public static void setCombatEngine(CombatEngineAPI engine) {
        combatEngine = engine;
    }

    public static SoundPlayerAPI getSoundPlayer() {
        return soundPlayer;
    }

    public static void setSoundPlayer(SoundPlayerAPI player) {
        soundPlayer = player;
    }
}
