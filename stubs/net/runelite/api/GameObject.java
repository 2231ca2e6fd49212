// Stand-in for the game client: a game object; only its signature is needed.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class GameObject extends TileObject {
    public GameObject(String name, WorldPoint location, String... actions) {
        super(name, location, actions);
    }
}
