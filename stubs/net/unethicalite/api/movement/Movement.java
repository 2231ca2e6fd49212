// Stand-in for the game client: sends the local player to a tile; he walks there tick by tick.
package net.unethicalite.api.movement;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

public class Movement {
    public static void walkTo(WorldPoint destination) {
        setDestination(destination);
    }

    public static void setDestination(WorldPoint destination) {
        Players.getLocal().destination = destination;
    }
}
