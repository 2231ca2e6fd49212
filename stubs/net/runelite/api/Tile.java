// Stand-in for the game client: a scene tile; only its signature is needed.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public interface Tile {
    TileObject getWallObject();

    TileObject getDecorativeObject();

    GameObject[] getGameObjects();

    Point getSceneLocation();

    WorldPoint getWorldLocation();

    boolean hasLineOfSightTo(Tile other);
}
