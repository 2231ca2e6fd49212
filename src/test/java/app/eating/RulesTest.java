/*
 * Checks the plain rules: how waves are made up, the NPC id look-up, and WaveHelper's nearest-NPC,
 * reach, safe-spot and readiness checks on a CaveScene.
 */
package app.eating;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static app.eating.AttackStyle2.BLOB;
import static app.eating.AttackStyle2.JAD;
import static app.eating.AttackStyle2.MAGER;
import static app.eating.AttackStyle2.MELEER;
import static app.eating.AttackStyle2.RANGER;

import java.util.List;

import net.runelite.api.NPC;

import org.junit.jupiter.api.Test;

class RulesTest {

    /**
     * getStyles splits the wave number greedily into 63, 31, 15, 7, 3 and 1. Wave 13 is 7 + 3 + 3,
     * a ranger and two blobs. Wave 2 is 1 + 1, which adds nothing because weight 1 has no monster.
     */
    @Test
    void eachWaveHoldsTheMonstersOfItsNumber() {
        assertEquals(63, CombatTarget.values().length);
        assertEquals(13, CombatTarget.WAVE13.getWave());
        assertArrayEquals(new AttackStyle2[0], CombatTarget.WAVE2.getStyles());
        assertArrayEquals(new AttackStyle2[]{BLOB}, CombatTarget.WAVE3.getStyles());
        assertArrayEquals(new AttackStyle2[]{RANGER, BLOB, BLOB}, CombatTarget.WAVE13.getStyles());
        assertArrayEquals(new AttackStyle2[]{RANGER, RANGER}, CombatTarget.WAVE14.getStyles());
        assertArrayEquals(new AttackStyle2[]{MELEER, MELEER}, CombatTarget.WAVE30.getStyles());
        assertArrayEquals(new AttackStyle2[]{MAGER, MAGER}, CombatTarget.WAVE62.getStyles());
        assertArrayEquals(new AttackStyle2[]{JAD}, CombatTarget.WAVE63.getStyles());
    }

    /**
     * 3116 is in no monster's id list, so forNpc returns null.
     */
    @Test
    void npcIdsNameTheirMonster() {
        assertSame(MELEER, AttackStyle2.forNpc(3123));
        assertSame(BLOB, AttackStyle2.forNpc(3119));
        assertSame(AttackStyle2.SMALL_BLOB, AttackStyle2.forNpc(3120));
        assertSame(RANGER, AttackStyle2.forNpc(3121));
        assertSame(MAGER, AttackStyle2.forNpc(3126));
        assertSame(JAD, AttackStyle2.forNpc(3127));
        assertNull(AttackStyle2.forNpc(3116));
    }

    /**
     * The dead blob at dx 1 is nearest but is skipped. Of the living ones at dx 6 and dx 9, the
     * nearer wins. With no mager present the result is null.
     */
    @Test
    void getNpcFindsTheNearestLivingMonster() {
        CaveScene scene = new CaveScene();
        NPC dead = scene.npc(3118, 1, 0, 2);
        dead.dead = true;
        NPC far = scene.npc(3119, 6, 0, 2);
        scene.npc(3119, 9, 0, 2);
        assertSame(far, WaveHelper.getNpc(BLOB));
        assertNull(WaveHelper.getNpc(MAGER));
    }

    /**
     * Distance is the larger of the two axis gaps, so the diagonal tile (1, -1) is one away. The
     * two-tile blob at dx 2 makes dx 1 unsafe only while it lives.
     */
    @Test
    void meleeReachIsOneTile() {
        CaveScene scene = new CaveScene();
        assertTrue(WaveHelper.overlaps(List.of(CaveScene.PLAYER.dx(1).dy(-1))));
        assertFalse(WaveHelper.overlaps(List.of(CaveScene.PLAYER.dx(2))));
        NPC blob = scene.npc(3118, 2, 0, 2);
        assertTrue(WaveHelper.isUnsafe(CaveScene.PLAYER.dx(1)));
        blob.dead = true;
        assertFalse(WaveHelper.isUnsafe(CaveScene.PLAYER.dx(1)));
    }

    /**
     * The three-tile ranger at dx 3 covers dx 3 to 5, three tiles from the player. It counts as
     * safe-spotted only while it targets him, has no destination and stays out of reach.
     */
    @Test
    void aMonsterIsSafeSpottedWhenItAttacksFromOutOfReachAndStandsStill() {
        CaveScene scene = new CaveScene();
        NPC ranger = scene.npc(3121, 3, 0, 3);
        assertFalse(WaveHelper.isSafeSpotted(ranger), "not attacking the player");
        ranger.interacting = scene.player;
        assertTrue(WaveHelper.isSafeSpotted(ranger));
        ranger.destination = CaveScene.PLAYER.dx(1);
        assertFalse(WaveHelper.isSafeSpotted(ranger), "moving");
        ranger.destination = null;
        ranger.location = CaveScene.PLAYER.dx(1);
        assertFalse(WaveHelper.isSafeSpotted(ranger), "in reach");
    }

    /**
     * The first update records the start tile. After the move the two records differ, and one more
     * update makes both of them the new tile.
     */
    @Test
    void thePlayerIsReadyOnceTwoUpdatesFindHimOnTheSameTile() {
        CaveScene scene = new CaveScene();
        WaveHelper.update();
        scene.player.location = CaveScene.PLAYER.dx(1);
        WaveHelper.update();
        assertFalse(WaveHelper.isReady());
        WaveHelper.update();
        assertTrue(WaveHelper.isReady());
    }
}
