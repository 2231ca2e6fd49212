// Stand-in for the game client: a plane's collision flags; only its signature is needed.
package net.runelite.api;

public interface CollisionData {
    int[][] getFlags();
}
