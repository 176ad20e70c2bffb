// Stands in for the game's engine: the sound player, keeping each sound played with its volume.
package engine;

import com.fs.starfarer.api.SoundPlayerAPI;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

public class SoundPlayer implements SoundPlayerAPI {

    public final List<String> played = new ArrayList<>();

    public void playSound(String id, float pitch, float volume, Vector2f loc, Vector2f vel) {
        // This only records the id and volume; pitch, location and velocity are ignored and
        // nothing is heard, unlike the game's player.
        played.add(id + " at volume " + volume);
    }
}
