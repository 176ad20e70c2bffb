// Stands in for the game's engine: a ship's variant, with its fitted hullmods.
package engine;

import com.fs.starfarer.api.combat.ShipVariantAPI;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class Variant implements ShipVariantAPI {

    public final Set<String> hullMods = new LinkedHashSet<>();

    public Collection<String> getHullMods() { return hullMods; }
    public void removeMod(String id) { hullMods.remove(id); }
}
