// Stand-in for the game client: a rectangle of world tiles.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.WorldView;

public class WorldArea {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final int plane;

    public WorldArea(int x, int y, int width, int height, int plane) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.plane = plane;
    }

    public WorldArea(WorldPoint southWest, int width, int height) {
        this(southWest.getX(), southWest.getY(), width, height, southWest.getPlane());
    }

    public int getWidth() {
        return width;
    }

    public boolean contains(WorldPoint point) {
        return point.getPlane() == plane && gapX(point.getX(), 1) < 0 && gapY(point.getY(), 1) < 0;
    }

    public List<WorldPoint> toWorldPointList() {
        List<WorldPoint> points = new ArrayList<>();
        for (int dx = 0; dx < width; dx++) {
            for (int dy = 0; dy < height; dy++) {
                points.add(new WorldPoint(x + dx, y + dy, plane));
            }
        }
        return points;
    }

    // Chebyshev distance from the nearest tile of the area; 0 inside it.
    public int distanceTo(WorldPoint point) {
        if (point.getPlane() != plane) {
            return Integer.MAX_VALUE;
        }
        return Math.max(0, Math.max(gapX(point.getX(), 1), gapY(point.getY(), 1)) + 1);
    }

    // The other area touches this one along a side (melee does not reach diagonally).
    public boolean canMelee(WorldView worldView, WorldArea other) {
        // The world view is ignored, so walls never block melee here; RuneLite also checks travel
        // between the touching tiles.
        int gapX = gapX(other.x, other.width);
        int gapY = gapY(other.y, other.height);
        return other.plane == plane && (gapX == 0 && gapY < 0 || gapY == 0 && gapX < 0);
    }

    // free tiles between this area and the span [from, from + length) along x: -1 or less when they overlap
    private int gapX(int from, int length) {
        return Math.max(from - (x + width), x - (from + length));
    }

    private int gapY(int from, int length) {
        return Math.max(from - (y + height), y - (from + length));
    }
}
