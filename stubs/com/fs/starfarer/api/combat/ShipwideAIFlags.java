// Stands in for the game's API: only the members that the mod's classes and the game's side use.
package com.fs.starfarer.api.combat;

import java.util.EnumSet;

/** The flags that the game's AI sets on a ship. */
public class ShipwideAIFlags {

    public enum AIFlags {
        BACK_OFF, HAS_INCOMING_DAMAGE, BACKING_OFF, BACK_OFF_MIN_RANGE, DO_NOT_PURSUE,
        IN_CRITICAL_DPS_DANGER, KEEP_SHIELDS_ON, NEEDS_HELP, MAINTAINING_STRIKE_RANGE, SAFE_FROM_DANGER_TIME,
        DO_NOT_BACK_OFF, DO_NOT_USE_SHIELDS, HARASS_MOVE_IN, RUN_QUICKLY
    }

    private final EnumSet<AIFlags> flags = EnumSet.noneOf(AIFlags.class);

    public void setFlag(AIFlags flag) {
        // Flags are only ever added in this stub, while the game's class can also unset a flag and
        // drops a timed flag once its time runs out.
        flags.add(flag);
    }

    public boolean hasFlag(AIFlags flag) {
        return flags.contains(flag);
    }
}
