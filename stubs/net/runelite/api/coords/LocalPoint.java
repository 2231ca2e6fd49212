// Stand-in for the game client: a point in the loaded scene, 128 units to a tile.
package net.runelite.api.coords;

import net.runelite.api.Client;

public class LocalPoint {
    private static final int SCENE_SIZE = 104;
    private static final int TILE = 128;
    private final int x;
    private final int y;

    private LocalPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    // the centre of the tile, or null when the tile lies outside the loaded scene
    public static LocalPoint fromWorld(Client client, WorldPoint point) {
        int sceneX = point.getX() - client.baseX;
        int sceneY = point.getY() - client.baseY;
        if (point.getPlane() != client.getPlane() || sceneX < 0 || sceneY < 0
                || sceneX >= SCENE_SIZE || sceneY >= SCENE_SIZE) {
            return null;
        }
        return new LocalPoint(sceneX * TILE + TILE / 2, sceneY * TILE + TILE / 2);
    }

    public int getSceneX() {
        return x / TILE;
    }

    public int getSceneY() {
        return y / TILE;
    }

    public int distanceTo(LocalPoint other) {
        return (int) Math.hypot(other.x - x, other.y - y);
    }
}
