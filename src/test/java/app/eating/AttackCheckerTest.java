/*
 * Checks the cooldown and reach rules of AttackChecker.canAttack on a fresh CaveScene at tick 100,
 * and that the region check accepts the instance and rejects a tile outside it.
 */
package app.eating;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

class AttackCheckerTest {
    private final CaveScene scene = new CaveScene();
    private final Client client = scene.client;

    private boolean canAttack(AttackStyle2 style) {
        return AttackChecker.canAttack(client, style, scene.player);
    }

    /**
     * At tick 100, a last attack at 97 is three ticks old and allows the next one, while 98 is two
     * ticks old and does not. With no mager present, or with a null player, the answer is false.
     */
    @Test
    void rangedAndMagicAttacksAreDueThreeTicksAfterTheLastOne() {
        assertFalse(canAttack(AttackStyle2.MAGER));
        scene.npc(3125, 6, 0, 4);
        scene.npc(3122, -6, 0, 3);
        AttackChecker.setLastMagerTick(97);
        AttackChecker.setLastRangerTick(97);
        assertTrue(canAttack(AttackStyle2.MAGER));
        assertTrue(canAttack(AttackStyle2.RANGER));
        AttackChecker.setLastMagerTick(98);
        AttackChecker.setLastRangerTick(98);
        assertFalse(canAttack(AttackStyle2.MAGER));
        assertFalse(canAttack(AttackStyle2.RANGER));
        assertFalse(AttackChecker.canAttack(client, AttackStyle2.MAGER, null));
    }

    /**
     * The blob at dx 1 follows the same 97/98 rule. Once its tick is zeroed and it moves two tiles
     * east, its area starts at dx 2, out of reach, so the cooldown alone is not enough.
     */
    @Test
    void meleeAttacksNeedTheCooldownTheRangeAndTheReach() {
        NPC blob = scene.npc(3118, 1, 0, 2);
        AttackChecker.setLastBlobTick(97);
        assertTrue(canAttack(AttackStyle2.BLOB));
        AttackChecker.setLastBlobTick(98);
        assertFalse(canAttack(AttackStyle2.BLOB));

        AttackChecker.setLastBlobTick(0);
        blob.location = CaveScene.PLAYER.dx(2);
        assertFalse(canAttack(AttackStyle2.BLOB), "out of melee reach");

        // in reach, but its south-west tile is more than 510 units from the player
        scene.npc(3123, -4, -4, 4);
        AttackChecker.setLastMeleeTick(97);
        // The meleer's four-tile area runs from -4 to -1 on both axes, one tile diagonal from the
        // player, yet both checks fail.
        assertFalse(canAttack(AttackStyle2.MELEER));
        assertFalse(canAttack(AttackStyle2.JAD));
    }

    @Test
    void targetRegionIsTheCavesInstance() {
        AttackChecker checker = scene.host.injector.getInstance(AttackChecker.class);
        assertTrue(checker.isInTargetRegion());
        scene.player.location = new WorldPoint(2438, 5165, 0);
        assertFalse(checker.isInTargetRegion());
    }
}
