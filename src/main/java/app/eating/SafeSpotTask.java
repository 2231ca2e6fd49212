package app.eating;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.minigames.SquireFightCavesConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.CollisionData;
import net.runelite.api.GameObject;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.Tile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.game.GameThread;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Safe Spotting Task"
)
public class SafeSpotTask extends Task {
    /**
     * Integer constants used throughout, e.g. ESH[1] is 0 and ESH[2] is 1, so "ESH[1] != 0" is
     * false and "ESH[2] != 0" is true.
     */
    private static int[] ESH;
    /**
     * Log messages, filled by initESSmsg. A slot holds null if its decryption failed, and printing
     * it then shows "null".
     */
    private static String[] ESS;
    private final AttackChecker state;
    private final SquireFightCavesConfig config;
    private final WaveHelper tracker;

    private boolean hasObstacle(Tile tile) {
        // Walls or any game object
        return tile.getWallObject() != null ||
                Arrays.stream(tile.getGameObjects()).anyMatch(Objects::nonNull);
    }

    private List<WorldPoint> findCandidateTiles(List<NPC> npcs) {
        Client client = Static.getClient();
        WorldPoint playerLoc = client.getLocalPlayer().getWorldLocation();
        List<WorldPoint> candidates = new ArrayList<>();

        // Gives a 31 x 31 square of 961 points centred on the player.
        int RANGE = ESH[7]; // 15 tiles in every direction
        // Generate candidate points in a square around the player

        for (int dx = -RANGE; dx <= RANGE; dx++) {
            for (int dy = -RANGE; dy <= RANGE; dy++) {
                WorldPoint candidate = playerLoc.dx(dx).dy(dy);
                Tile tile = toTile(client, candidate);

                // Points outside the loaded scene have no LocalPoint and are skipped.
                if (tile == null) continue;

                // Skip unusable tiles (objects, collision flags)
                if (!isTileUsable(tile)) continue;

                // Keep tiles that are safe from the NPCs
                if (isTileSafeFromNpcs(tile, npcs)) {
                    candidates.add(candidate);
                }
            }
        }

        return candidates;
    }

    private Tile toTile(Client client, WorldPoint worldPoint) {
        LocalPoint localPoint = LocalPoint.fromWorld(client, worldPoint);
        if (isNull(localPoint)) {
            return null;
        }

        // The plane comes from the world point, while the collision checks use client.getPlane().
        int level = worldPoint.getPlane();
        int x = localPoint.getSceneX();
        int y = localPoint.getSceneY();

        return client.getScene().getTiles()[level][x][y];
    }

    /**
     * isObstacle is always true, so the object clause never rejects a tile and only the collision
     * check decides.
     */
    private boolean isTileUsable(Tile tile) {
        // Reject tiles holding a non-obstacle object, then check collision
        return !Arrays.stream(tile.getGameObjects())
                .anyMatch(obj -> obj != null && !isObstacle(obj)) &&
                isTileWalkable(tile, Static.getClient());
    }

    private boolean isObstacle(TileObject obj) {
        // Every game object counts as an obstacle
        return ESH[2] != 0;
    }

    private boolean isTileWalkable(Tile tile, Client client) {
        // Get tile's scene coordinates
        int x = tile.getSceneLocation().getX();
        int y = tile.getSceneLocation().getY();
        int plane = client.getPlane();

        // Access collision data with null checks
        CollisionData[] collisionMaps = client.getCollisionMaps();
        // Missing collision maps or an out-of-range plane count as not walkable.
        if (!isNonNullObject(collisionMaps) || plane < ESH[1] || plane >= collisionMaps.length) {
            return ESH[1] != 0;
        }

        int[][] flags = collisionMaps[plane].getFlags();
        // Scene coordinates outside the flag grid count as not walkable.
        if (x < ESH[1] || y < ESH[1] || x >= flags.length || y >= flags[x].length) {
            return ESH[1] != 0;
        }

        // Walkable only when no collision flag is set
        return isZero(flags[x][y]);
    }

    private boolean isTileOpen(Tile tile, Client client) {
        // Get scene coordinates from tile
        int x = tile.getSceneLocation().getX();
        int y = tile.getSceneLocation().getY();
        int plane = client.getPlane();

        // Access collision data with null checks
        CollisionData[] collisionMaps = client.getCollisionMaps();
        if (!isNonNullObject(collisionMaps) || plane < ESH[1] || plane >= collisionMaps.length) {
            return ESH[1] != 0;
        }

        // Get collision flags for the current plane
        int[][] flags = collisionMaps[plane].getFlags();
        if (x < ESH[1] || y < ESH[1] || x >= flags.length || y >= flags[x].length) {
            return ESH[1] != 0;
        }

        // Check if tile has no collision (open space)
        return isZero(flags[x][y]);
    }

    /**
     * Pads the NPC by 3 tiles on each side, so the side is width + 6. A width-5 NPC gives an 11 x
     * 11 square. Height reuses width, so the area is always square.
     */
    private WorldArea getNpcArea(NPC npc) {
        if (isNull(npc)) {
            return null;
        }

        int PADDING = ESH[4];

        return new WorldArea(
                npc.getWorldLocation().dx(-PADDING).dy(-PADDING),
                npc.getWorldArea().getWidth() + PADDING * ESH[5],
                npc.getWorldArea().getWidth() + PADDING * ESH[5]
        );
    }

    private boolean isMelee(NPC npc) {
        return isSame(AttackStyle2.forNpc(npc.getId()).getStyle(), AttackStyle.MELEE);
    }

    /**
     * A tile with any collision flag is unsafe. With an empty NPC list, every open tile is safe.
     */
    private boolean isTileSafeFromNpcs(Tile tile, List<NPC> npcs) {
        // Check if tile has no collision flags set
        if (isZero(isTileOpen(tile, Static.getClient()) ? 1 : 0)) {
            return ESH[1] != 0;
        }

        // Check all NPCs for safety
        for (NPC npc : npcs) {
            // Melee distance check (1 tile = diagonal adjacent)
            if (isNonZero(isMelee(npc) ? 1 : 0)) {
                // Chebyshev distance of at most 1, so the NPC's own tile and diagonal neighbours
                // also count as adjacent.
                if (isNonZero(isAdjacent(tile.getWorldLocation(), npc.getWorldLocation()) ? 1 : 0)) {
                    return ESH[1] != 0;
                }
            }

            // Line-of-sight check for ranged/magic NPCs
            if (!isZero(isRanged(npc) ? 1 : 0) || isNonZero(isMagic(npc) ? 1 : 0)) {
                // Ranged and magic NPCs make a tile unsafe only if they can see it. Distance is
                // not checked.
                if (isNonZero(hasLineOfSightToNpc(tile, npc, Static.getClient()) ? 1 : 0)) {
                    return ESH[1] != 0;
                }
            }
        }
        return ESH[2] != 0;
    }

    private boolean hasLineOfSightToNpc(Tile tile, NPC npc, Client client) {
        return tile.hasLineOfSightTo(toTile(client, npc.getWorldLocation()));
    }

    private boolean isMagic(NPC npc) {
        return isSame(AttackStyle2.forNpc(npc.getId()).getStyle(), AttackStyle.MAGIC);
    }

    private boolean isRanged(NPC npc) {
        return isSame(AttackStyle2.forNpc(npc.getId()).getStyle(), AttackStyle.RANGED);
    }

    private boolean isHitpointsLow() {
        Client client = Static.getClient();
        int maxHitpoints = client.getRealSkillLevel(Skill.HITPOINTS);
        int currentHitpoints = client.getBoostedSkillLevel(Skill.HITPOINTS);
        // The threshold is 5% of the real level, truncated. At 99 it is 4 (4.95 truncated); at 10
        // it is 0.
        return isLessOrEqual(currentHitpoints, (int) (0.05 * maxHitpoints));
    }

    private boolean isAdjacent(WorldPoint a, WorldPoint b) {
        return isLessOrEqual(Math.abs(a.getX() - b.getX()), ESH[2]) &&
                isLessOrEqual(Math.abs(a.getY() - b.getY()), ESH[2]);
    }

    /**
     * Example score: usable tile with an object, one NPC 4 tiles away, tile off the player's
     * column: 100 + 200 + 6 + 50 = 356.
     */
    private int scoreTile(WorldPoint tile, Client client, List<NPC> npcs) {
        int score = ESH[1];

        Tile actualTile = toTile(client, tile);
        if (isZero(isTileUsable(actualTile) ? 1 : 0)) return Integer.MIN_VALUE; // Blocked tile

        // Base score for a usable tile
        score += 100;

        // Tiles without any wall, decoration or game object get a penalty
        if (isZero(hasGameObjects(actualTile, client) ? 1 : 0)) {
            score -= 500;
        } else {
            score += 200;
        }

        // Closer NPCs raise the score
        for (NPC npc : npcs) {
            int distance = tile.distanceTo(npc.getWorldLocation());
            // Each NPC adds 10 minus its distance, floored at 0, so NPCs 10 or more tiles away add
            // nothing.
            score += Math.max(ESH[1], ESH[6] - distance);
        }

        // Bonus for tiles off the player's column or on the player's row
        WorldPoint playerPos = client.getLocalPlayer().getWorldLocation();
        if (isNotEqual(tile.getX(), playerPos.getX()) || isEqual(tile.getY(), playerPos.getY())) {
            score += 50;
        }

        return score;
    }

    /**
     * True if there is a wall, a decorative object or any game object. Ground objects are not
     * checked.
     */
    private boolean hasGameObjects(Tile tile, Client client) {
        // Check walls, decorations, and general objects
        if (isNull(tile.getWallObject()) && !isNonNullObject(tile.getDecorativeObject())) {
            for (GameObject obj : tile.getGameObjects()) {
                if (isNonNullObject(obj)) return ESH[2] != 0;
            }
            return ESH[1] != 0;
        }
        return ESH[2] != 0;
    }

    private List<NPC> findCandidateNpcs(Client client) {
        int waveIndex = AttackChecker.getTarget().ordinal();
        // The wave index must lie within CombatTarget.values(), or this throws.
        CombatTarget combatTarget = CombatTarget.values()[waveIndex];

        // Keeps NPCs whose id appears in any style of this wave and that are not yet safe spotted.
        // The order follows NPCs.getAll().
        return NPCs.getAll().stream()
                .filter(npc -> Arrays.stream(combatTarget.getStyles())
                        .anyMatch(style ->
                                isNonZero(Arrays.stream(style.getNpcIds())
                                        .anyMatch(id -> isEqual(id, npc.getId())) ? ESH[2] : ESH[1]) &&
                                        isZero(WaveHelper.isSafeSpotted(npc) ? 1 : 0)
                        ))
                .collect(Collectors.toList());
    }

    /**
     * Only distance to npcLocation counts. An empty list gives an empty Optional.
     */
    private Optional<WorldPoint> findClosestPoint(List<WorldPoint> points, Client client, WorldPoint npcLocation,
                                                  List<NPC> npcs) {
        return points.stream()
                .min(Comparator.comparingInt(p -> p.distanceTo(npcLocation)));
    }

    private boolean shouldSafeSpot() {
        int waveIndex = AttackChecker.getTarget().ordinal();
        CombatTarget combatTarget = CombatTarget.values()[waveIndex];

        // Check all NPCs for current wave
        List<NPC> npcs = NPCs.getAll();
        // Styles are the outer loop, so a matching NPC of an earlier-listed style decides before
        // any NPC of a later style.
        for (AttackStyle2 style : combatTarget.getStyles()) {
            for (NPC npc : npcs) {
                boolean isSafeSpotted = WaveHelper.isSafeSpotted(npc);
                boolean canSpot = canSpotType(style);

                // Debug logging
                System.out.println("NPC ID: " + npc.getId() +
                        " isSafeSpotted: " + isSafeSpotted +
                        " shouldSafeSpot: " + canSpot);

                // First matching NPC that is not yet safe spotted decides
                if (isNonZero(Arrays.stream(style.getNpcIds()).anyMatch(id -> isEqual(id, npc.getId())) ?  ESH[2] : ESH[1]) && isZero(isSafeSpotted ? 1 : 0)) {
                    return canSpot;
                }
            }
        }
        // No unspotted NPC of this wave means no safespotting.
        return ESH[1] != 0;
    }

    private boolean canSpotType(AttackStyle2 style) {
        // Check if we can use this safespot type
        switch (style.getSpotType()) {
            case RC_MAGE: return ESH[2] != 0;
            case MELEE_TANK: return ESH[2] != 0;
            // Melee-with-prayer spots are used only when hitpoints are low. MELEE_NO_PRAYER is
            // never used.
            case MELEE_PRAYER: return isHitpointsLow();
            case RC_MELEE_PRAYER: return ESH[2] != 0;
            case MELEE_NO_PRAYER: return ESH[1] != 0;
            default: return ESH[2] != 0;
        }
    }

    private static final int VARBIT_ID = 3008;

    @Inject
    public SafeSpotTask(AttackChecker state, SquireFightCavesConfig config, WaveHelper tracker) {
        this.state = state;
        this.config = config;
        this.tracker = tracker;
    }

    private static void initESSmsg() {
        ESS = new String[ESH[4]];
        ESS[ESH[1]] = decryptDes("TdXNq/YWluArRm5SKgQo84Xc+otR5qOW8asF4fZSfAjBg/rtRFqtFA==", "xPrJI");
        ESS[ESH[2]] = decryptDes("LhRDLIq4EPVhLFSPSZ7KPw==", "GfJaB");
        ESS[ESH[5]] = decryptBlowfish("kTHPEo/qxe353+QHCbQYRg==", "fSpTq");
    }

    private static void initESHi() {
        // Filled by the static block before initESSmsg, which reads ESH[4], ESH[5] and ESH[8].
        // Swapping the two init calls would fail on a null array.
        ESH = new int[0x0000000000000000000000000000000000000000000000000000000000000009];
        ESH[0x0000000000000000000000000000000000000000000000000000000000000000] = 0x0000000000000000000000000000000000000000000000000000000000000006;
        ESH[ 0x0000000000000000000000000000000000000000000000000000000000000001] = 0x0000000000000000000000000000000000000000000000000000000000000003 ^ 0x0000000000000000000000000000000000000000000000000000000000000003;
        ESH[0x0000000000000000000000000000000000000000000000000000000000000002] = 0x0000000000000000000000000000000000000000000000000000000000000001 ^ 0x0000000000000000000000000000000000000000000000000000000000000000;
        ESH[0x0000000000000000000000000000000000000000000000000000000000000003] = 0x0000000000000000000000000000000000000000000000000000000000000BC0;
        ESH[0x0000000000000000000000000000000000000000000000000000000000000004] = 0x0000000000000000000000000000000000000000000000000000000000000003;
        ESH[0x0000000000000000000000000000000000000000000000000000000000000005] = 0x0000000000000000000000000000000000000000000000000000000000000003 - 0x0000000000000000000000000000000000000000000000000000000000000001;
        ESH[0x0000000000000000000000000000000000000000000000000000000000000006] = 0x000000000000000000000000000000000000000000000000000000000000000A;
        ESH[0x0000000000000000000000000000000000000000000000000000000000000007] = 0x000000000000000000000000000000000000000000000000000000000000000F;
        ESH[0x0000000000000000000000000000000000000000000000000000000000000008] = 0x0000000000000000000000000000000000000000000000000000000000000008;
    }

    private static boolean isNotEqual(int a, int b) {
        return a != b;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isGreaterOrEqual(int a, int b) {
        return a >= b;
    }

    private static boolean isLessOrEqual(int a, int b) {
        return a <= b;
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    private static boolean isEqual(int a, int b) {
        return a == b;
    }

    private static boolean isZero(int number) {
        return isEqual(number, ESH[1]);
    }

    private static boolean isNonNegative(int number) {
        return isGreaterOrEqual(number, ESH[1]);
    }

    private static boolean isNonZero(int number) {
        return isNotEqual(number, ESH[1]);
    }

    private static boolean isNonNullObject(Object object) {
        return object != null;
    }

    private static boolean isSame(Object a, Object b) {
        return a == b;
    }

    private static String decryptBlowfish(String encData, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // MD5 gives a 16-byte key, which Blowfish uses whole.
            byte[] keyBytes = md.digest(key.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            // ESH[5] is 2, Cipher.DECRYPT_MODE.
            cipher.init(ESH[5], keySpec);

            byte[] decoded = Base64.getDecoder().decode(encData.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encData, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] keyBytes = md.digest(key.getBytes(StandardCharsets.UTF_8));

            // DES takes only the first 8 of the 16 MD5 bytes.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(keyBytes, ESH[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ESH[5], keySpec);

            byte[] decoded = Base64.getDecoder().decode(encData.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static {
        SafeSpotTask.initESHi();
        SafeSpotTask.initESSmsg();
    }

    @Override
    public boolean run() {
        // The range ticks are set before the early returns, so they change even when this task does
        // nothing.
        AttackChecker.setRangeTicks(ESH[0]);

        if (isZero(shouldSafeSpot() ? 1 : 0)) {
            System.out.println(ESS[ESH[1]]);
            return ESH[1] != 0;
        }

        Client client = Static.getClient();
        List<NPC> npcs = findCandidateNpcs(client);
        WorldPoint playerLoc = client.getLocalPlayer().getWorldLocation();
        List<WorldPoint> safePoints = new ArrayList<>();
        if (isNonZero(npcs.isEmpty() ? 1 : 0)) {
            System.out.println(ESS[ESH[2]]);
            return ESH[1] != 0;
        }

        System.out.println("Varbit: " + Vars.getBit(VARBIT_ID));
        System.out.println("Setting: " + GameThread.invokeLater(() -> Static.getClient().getVarpValue(VARBIT_ID)));

        // Only the first candidate NPC is considered. The list is non-empty here.
        int distanceToNpc = npcs.get(ESH[1]).getWorldArea().distanceTo(playerLoc);
        // Check if the first NPC is within 3 tiles
        if (isLessOrEqual(distanceToNpc, ESH[4])) {
            // Pick a walkable tile around the NPC, farthest from it, then closest to the player
            safePoints = getNpcArea(npcs.get(ESH[1])).toWorldPointList().stream()
                    .filter(tile -> isNonZero(Reachable.isWalkable(tile) ? 1 : 0) && isLess(npcs.get(ESH[1]).getWorldArea().distanceTo(tile), ESH[0]))
                    .max(Comparator.comparingInt((WorldPoint p) -> npcs.get(ESH[1]).getWorldArea().distanceTo(p))
                            .thenComparingDouble(p -> -p.distanceToHypotenuse(playerLoc.getWorldLocation())))
                    .stream().collect(Collectors.toList());

            Optional<WorldPoint> optionalBest = safePoints.stream().findFirst();
            WorldPoint bestTile = optionalBest.orElse(null);

            if (isNonNullObject(bestTile)) {
                System.out.println("Player: " + playerLoc.getWorldLocation() + npcs.get(ESH[1]).getWorldLocation());
                Movement.setDestination(bestTile);
            } else {
                System.out.println(ESS[ESH[5]]);
            }
            // Returns true whether or not a destination was set.
            return ESH[2] != 0;
        }
        // An NPC more than 3 tiles away leaves the player where they are and still returns true.
        return ESH[2] != 0;
    }
}
