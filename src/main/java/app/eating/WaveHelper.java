package app.eating;

import java.util.Arrays;
import java.util.List;

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

// The cave's NPC and tile helper
public class WaveHelper {
    // The cave's start tile and the spots south of it, written by PrayerSwitchTask
    public static WorldPoint startTile;
    public static WorldPoint spotSouth25;
    public static WorldPoint spotSouth29East4;
    public static WorldPoint spotSouth35East3;
    public static WorldPoint spotSouth24;
    public static WorldPoint spotSouth18East3;
    /**
     * Both start null, so isReady is false until two updates have run.
     */
    private static WorldPoint lastTile;
    private static WorldPoint previousTile;

    // The nearest living NPC of that monster
    public static NPC getNpc(AttackStyle2 style) {
        // Dead NPCs are skipped, and the result is null when no living one matches.
        return NPCs.getNearest(npc -> !npc.isDead() && Arrays.stream(style.getNpcIds()).anyMatch(id -> id == npc.getId()));
    }

    // Some tile is within one tile of the local player: that area is in melee reach
    public static boolean overlaps(List<WorldPoint> tiles) {
        WorldPoint player = Players.getLocal().getWorldLocation();
        // Diagonal tiles count as distance 1, so all eight neighbours are in reach.
        return tiles.stream().anyMatch(tile -> tile.distanceTo(player) <= 1);
    }

    public static boolean isPlayerOn(List<WorldPoint> tiles) {
        // This needs an exact tile match, unlike overlaps, which allows one tile.
        return tiles.contains(Players.getLocal().getWorldLocation());
    }

    // The tile is within one tile of a living NPC
    public static boolean isUnsafe(WorldPoint tile) {
        // This measures from the NPC's whole area. A 2x2 blob two tiles east makes the tile one
        // east unsafe.
        return NPCs.getAll().stream().anyMatch(npc -> !npc.isDead() && npc.getWorldArea().distanceTo(tile) <= 1);
    }

    // The NPC attacks the player but stands still out of his melee reach: it is stuck
    public static boolean isSafeSpotted(NPC npc) {
        // A destination set on the NPC counts as moving, and then it is not safe-spotted.
        return npc.getInteracting() == Players.getLocal() && !npc.isMoving()
                && !overlaps(npc.getWorldArea().toWorldPointList());
    }

    public static void approach(NPC npc) {
        Movement.setDestination(npc.getWorldLocation());
    }

    // Records the player's tile, keeping the one recorded before it
    public static void update() {
        // The old value is shifted before the new tile is read, so the two can be compared.
        previousTile = lastTile;
        lastTile = Players.getLocal().getWorldLocation();
    }

    // The last two updates found the player on the same tile: he has stopped moving
    public static boolean isReady() {
        return lastTile != null && lastTile.equals(previousTile);
    }
}
