// Stands in for the game's API: only the members that the mod's classes and the game's side use.
package com.fs.starfarer.api.plugins;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;

/** A ship system's stats script: the game calls apply with each state of the system, then unapply. */
public interface ShipSystemStatsScript {

    enum State { IN, ACTIVE, OUT }

    class StatusData {
        public final String text;
        public final boolean isDebuff;

        public StatusData(String text, boolean isDebuff) {
            this.text = text;
            this.isDebuff = isDebuff;
        }
    }

    void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel);
    void unapply(MutableShipStatsAPI stats, String id);
    StatusData getStatusData(int index, State state, float effectLevel);
}
