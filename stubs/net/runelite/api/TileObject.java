// Stand-in for the game client: an object standing on a tile; nobody can walk onto its tile.
package net.runelite.api;

import java.util.Arrays;
import java.util.List;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileObject {
    private final String name;
    private final WorldPoint location;
    private final List<String> actions;

    public TileObject(String name, WorldPoint location, String... actions) {
        this.name = name;
        this.location = location;
        this.actions = List.of(actions);
    }

    public String getName() {
        return name;
    }

    public boolean hasAction(String... actions) {
        return Arrays.stream(actions).anyMatch(this.actions::contains);
    }

    public WorldPoint getWorldLocation() {
        return location;
    }

    public void interact(String action) {
        Static.getClient().use(this, action);
    }
}
