// Stand-in for the game client: whether a tile can be walked on.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Reachable {
    // in the loaded scene, on the player's plane, and no object stands on it
    public static boolean isWalkable(WorldPoint tile) {
        Client client = Static.getClient();
        return LocalPoint.fromWorld(client, tile) != null
                && client.tileObjects.stream().noneMatch(object -> object.getWorldLocation().equals(tile));
    }
}
