// Stands in for the game's API: only the members that the mod's classes and the game's side use.
package com.fs.starfarer.api.util;

/**
 * Runs an interval drawn between min and max. intervalElapsed() is true after the advance that
 * reached it; the count then starts again with a new interval.
 */
public class IntervalUtil {

    private final float min, max;
    private float interval, elapsed;
    private boolean elapsedNow;

    public IntervalUtil(float min, float max) {
        this.min = min;
        this.max = max;
        interval = draw();
    }

    private float draw() {
        return min + (float) Math.random() * (max - min);
    }

    public void advance(float amount) {
        elapsed += amount;
        elapsedNow = elapsed >= interval;
        if (elapsedNow) {
            elapsed = 0;
            interval = draw();
        }
    }

    public boolean intervalElapsed() {
        return elapsedNow;
    }

    public void setElapsed(float elapsed) {
        this.elapsed = elapsed;
    }
}
