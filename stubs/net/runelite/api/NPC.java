// Stand-in for the game client: a non-player character.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class NPC extends Actor {
    private final int id;

    public NPC(int id, String name, WorldPoint location, int size) {
        super(name, location, size);
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
