// Stand-in for the game client: the loaded scene; only its signature is needed.
package net.runelite.api;

public interface Scene {
    Tile[][][] getTiles();
}
