/*
 * Keeps combat timing state in static fields and answers whether the player may attack the NPC of
 * a given attack style on the current tick. Other code records tick numbers through the setters,
 * such as setLastMagerTick, and canAttack compares them with client.getTickCount(). A setter call
 * therefore has to happen on the tick the attack is made, or the wait comes out wrong. All
 * constants come from flagValues, which the static initializer fills before any other static field
 * reads it. isInTargetRegion separately tests whether the local player stands in region 26637.
 */
package app.eating;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AttackChecker {
    /* Holds the combat timing state and decides whether
     the current target can be attacked.*/
    private static int[] flagValues;
    public static boolean attackEnabled;
    /**
     * Tick stamps start at 0, so before any setter runs, a check at tick 3 or later already counts
     * as cooled down.
     */
    public static int lastBlobTick;
    public static boolean inCombat;
    public static boolean aggressive;
    public static boolean autoRetaliate;
    public static int lastJadTick;
    public static int currentWave;
    /**
     * Only stored and returned here; canAttack finds its NPCs through WaveHelper rather than
     * through this field.
     */
    public static CombatTarget target;
    private static final Logger log;
    public static int lastMagerTick;
    public static int lastMeleeTick;
    public static int lastAttackTick;
    public static int lastRangerTick;
    public static int rangeTicks;
    /**
     * Holds 26637 from flagValues[0], the same value isInTargetRegion compares the region ID
     * against.
     */
    static final int TARGET_REGION;

    static {
        // initFlags must run first, because every assignment below reads flagValues, which is
        // still null until it runs.
        AttackChecker.initFlags();
        TARGET_REGION = AttackChecker.flagValues[0];
        log = LoggerFactory.getLogger(AttackChecker.class);
        // All three flags start false because flagValues[2] is 0; autoRetaliate and the tick
        // fields keep their defaults of false and 0.
        AttackChecker.attackEnabled = AttackChecker.flagValues[2] != 0;
        AttackChecker.aggressive = AttackChecker.flagValues[2] != 0;
        AttackChecker.inCombat = AttackChecker.flagValues[2] != 0;
    }

    public static void setLastMeleeTick(final int lastMeleeTick) {
        AttackChecker.lastMeleeTick = lastMeleeTick;
    }

    public static int getLastMagerTick() {
        return AttackChecker.lastMagerTick;
    }

    public static int getLastAttackTick() {
        return AttackChecker.lastAttackTick;
    }

    public static int getLastJadTick() {
        return AttackChecker.lastJadTick;
    }

    public static boolean isInCombat() {
        return AttackChecker.inCombat;
    }

    public static CombatTarget getTarget() {
        return AttackChecker.target;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    public static int getLastMeleeTick() {
        return AttackChecker.lastMeleeTick;
    }

    private static boolean isNonZero(final int value) {
        return value != 0;
    }

    private static boolean isEqual(final int left, final int right) {
        return left == right;
    }

    public static void setInCombat(final boolean inCombat) {
        AttackChecker.inCombat = inCombat;
    }

    public static void setAggressive(final boolean aggressive) {
        AttackChecker.aggressive = aggressive;
    }

    public static boolean isAttackEnabled() {
        return AttackChecker.attackEnabled;
    }

    public static int getLastBlobTick() {
        return AttackChecker.lastBlobTick;
    }

    private static boolean isAtMost(final int left, final int right) {
        return left <= right;
    }

    public static void setAutoRetaliate(final boolean autoRetaliate) {
        AttackChecker.autoRetaliate = autoRetaliate;
    }

    public static void setLastRangerTick(final int lastRangerTick) {
        AttackChecker.lastRangerTick = lastRangerTick;
    }

    public static void setLastBlobTick(final int lastBlobTick) {
        AttackChecker.lastBlobTick = lastBlobTick;
    }

    public static void setTarget(final CombatTarget target) {
        AttackChecker.target = target;
    }

    public static void setAttackEnabled(final boolean attackEnabled) {
        AttackChecker.attackEnabled = attackEnabled;
    }

    public static void setLastMagerTick(final int lastMagerTick) {
        AttackChecker.lastMagerTick = lastMagerTick;
    }

    /**
     * Fills the constant table: index 0 is 26637, 1 is 1, 2 is 0, 3 is 510, 4 is 3 and 5 is 3121.
     * Indices 1 and 2 serve as the true and false results throughout the class.
     */
    private static void initFlags() {
        (AttackChecker.flagValues = new int[6])[0] = 26637;
        AttackChecker.flagValues[1] = " ".length();
        AttackChecker.flagValues[2] = 0;
        AttackChecker.flagValues[3] = 510;
        AttackChecker.flagValues[4] = "   ".length();
        AttackChecker.flagValues[5] = 3121;
    }

    public static int getCurrentWave() {
        return AttackChecker.currentWave;
    }

    public static void setLastJadTick(final int lastJadTick) {
        AttackChecker.lastJadTick = lastJadTick;
    }

    /**
     * Reads only static data and the local player's position, so every instance gives the same
     * answer. The result is true exactly when the region ID equals 26637, since flagValues[1] is 1
     * and only bit 0 of inRegion is tested.
     */
    public boolean isInTargetRegion() {
        int inRegion;
        if (isEqual(Players.getLocal().getWorldLocation().getRegionID(), AttackChecker.flagValues[0])) {
            inRegion = AttackChecker.flagValues[1];
            "".length();
            if (" ".length() < 0) {
                return ((0x59 ^ 0x45 ^ (0x1 ^ 0x2A)) & (16 + 9 + 8 + 90 ^ 171 + 19 - 191 + 177) ^ -" ".length()
                        & 1) != 0x0;
            }
        } else {
            inRegion = AttackChecker.flagValues[2];
        }
        return (inRegion & 1) != 0x0;
    }

    private static boolean isAtLeast(final int left, final int right) {
        return left >= right;
    }

    public static boolean isAutoRetaliate() {
        return AttackChecker.autoRetaliate;
    }

    public static void setRangeTicks(final int rangeTicks) {
        AttackChecker.rangeTicks = rangeTicks;
    }

    public static int getRangeTicks() {
        return AttackChecker.rangeTicks;
    }

    // True when the style's NPC exists and enough ticks have passed since the matching timestamp.
    public static boolean canAttack(final Client client, final AttackStyle2 attackStyle, final Player player) {
        // Only MAGER, MELEER, BLOB and RANGER are handled. Any other style, or a null NPC or
        // player in a handled case, reaches the final return of false.
        switch (attackStyle) {
            case MAGER: {
                final NPC npc = WaveHelper.getNpc(attackStyle);
                if (isNotNull(npc) && isNotNull(player)) {
                    int ready;
                    // MAGER readiness is measured from lastMagerTick and needs at least 3 ticks.
                    // For example, at tick 100 a lastMagerTick of 97 gives 3, which is ready,
                    // while 98 gives 2, which is not.
                    if (isAtLeast(client.getTickCount() - getLastMagerTick(), AttackChecker.flagValues[4])) {
                        ready = AttackChecker.flagValues[1];
                        "".length();
                        if (" ".length() < " ".length()) {
                            return ((0x5C ^ 0x49) & ~(0x77 ^ 0x6A) & " ".length()) != 0x0;
                        }
                    } else {
                        ready = AttackChecker.flagValues[2];
                    }
                    // ready is always 1 or 0, so testing bit 0 turns it into true or false; the
                    // later returns of this method use the same pattern.
                    return (ready & 1) != 0x0;
                }
                break;
            }
            case MELEER:
            case BLOB: {
                // Both flags start at 0 and are raised only by their own checks, so each of the
                // three conditions has to pass independently.
                int inRange = AttackChecker.flagValues[2];
                int cooledDown = AttackChecker.flagValues[2];
                final NPC npc = WaveHelper.getNpc(attackStyle);
                if (isNotNull(npc) && isNotNull(player)) {
                    // areaOk takes whatever WaveHelper.overlaps reports for the list of world
                    // points covered by the NPC's area.
                    final int areaOk = WaveHelper.overlaps(npc.getWorldArea().toWorldPointList()) ? 1 : 0;
                    // Distance is measured between local locations and must be 510 or less; at
                    // 511, inRange stays 0.
                    if (isAtMost(npc.getLocalLocation().distanceTo(player.getLocalLocation()),
                            AttackChecker.flagValues[3])) {
                        inRange = AttackChecker.flagValues[1];
                    }
                    int elapsed;
                    // BLOB measures from lastBlobTick, while MELEER
                    // measures from lastMeleeTick.
                    if (isNonZero(attackStyle.equals(AttackStyle2.BLOB) ? 1 : 0)) {
                        elapsed = client.getTickCount() - getLastBlobTick();
                        "".length();
                        if ((137 + 139 - 107 + 4 ^ 22 + 20 - 10 + 140) <= 0) {
                            return ((126 + 46 - 3 + 13 ^ 192 + 97 - 206 + 126 ^ -" ".length()) & " ".length()) != 0x0;
                        }
                    } else {
                        elapsed = client.getTickCount() - getLastMeleeTick();
                    }
                    // The same 3-tick minimum applies as for the other styles. For example, at
                    // tick 50 with a stamp of 48, elapsed is 2 and cooledDown stays 0.
                    if (isAtLeast(elapsed, AttackChecker.flagValues[4])) {
                        cooledDown = AttackChecker.flagValues[1];
                    }
                    int result;
                    // An attack is allowed only when all three checks pass. For example, elapsed 4
                    // and distance 300 still give false if areaOk is 0.
                    if (isNonZero(cooledDown) && isNonZero(inRange) && isNonZero(areaOk)) {
                        result = AttackChecker.flagValues[1];
                        "".length();
                        if (" ".length() > (0x4D ^ 0x25 ^ (0x9B ^ 0xAD))) {
                            return ((0xB4 ^ 0x95) & ~(0x15 ^ 0x3E) & "  ".length()) != 0x0;
                        }
                    } else {
                        result = AttackChecker.flagValues[2];
                    }
                    return (result & 1) != 0x0;
                }
                break;
            }
            case RANGER: {
                final NPC npc = WaveHelper.getNpc(attackStyle);
                if (isNotNull(npc) && isNotNull(player)) {
                    // An NPC id of 3121, which is also an entry of CombatTables.rangerIds, takes
                    // this branch. Other ids take the branch after it, which applies the same
                    // lastRangerTick rule, so both give the same answer.
                    if (isEqual(npc.getId(), AttackChecker.flagValues[5])) {
                        int ready;
                        // RANGER readiness is measured from lastRangerTick, with the same minimum of
                        // 3 ticks.
                        if (isAtLeast(client.getTickCount() - getLastRangerTick(), AttackChecker.flagValues[4])) {
                            ready = AttackChecker.flagValues[1];
                            "".length();
                            if ("  ".length() == 0) {
                                return ((0x35 ^ 0x42) & ~(0x90 ^ 0xC7) & " ".length()) != 0x0;
                            }
                        } else {
                            ready = AttackChecker.flagValues[2];
                        }
                        return (ready & 1) != 0x0;
                    }
                    int ready;
                    if (isAtLeast(client.getTickCount() - getLastRangerTick(), AttackChecker.flagValues[4])) {
                        ready = AttackChecker.flagValues[1];
                        "".length();
                        if (-"  ".length() > 0) {
                            return ((0x6C ^ 0xA9 ^ (0x78 ^ 0x4C)) & (0xD2 ^ 0x9A ^ (0x37 ^ 0x75) ^ -" ".length()) & " ".length()) != 0x0;
                        }
                    } else {
                        ready = AttackChecker.flagValues[2];
                    }
                    return (ready & 1) != 0x0;
                }
                break;
            }
        }
        // Reached through each break; it yields false because flagValues[2] is 0.
        return AttackChecker.flagValues[2] != 0;
    }

    public static int getLastRangerTick() {
        return AttackChecker.lastRangerTick;
    }

    public static void setLastAttackTick(final int lastAttackTick) {
        AttackChecker.lastAttackTick = lastAttackTick;
    }

    public static boolean isAggressive() {
        return AttackChecker.aggressive;
    }

    public static void setCurrentWave(final int currentWave) {
        AttackChecker.currentWave = currentWave;
    }
}
