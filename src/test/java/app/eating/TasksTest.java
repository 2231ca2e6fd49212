/*
 * Runs single tasks taken from the injector on a fresh CaveScene for each test. Each test checks
 * where the task sends the player, whom he targets, which prayers and attack style are on, and the
 * plugin's status fields. Banking and cave entry run with instanced off; the fight tasks run
 * inside the instance, with the wave set through AttackChecker.
 */
package app.eating;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.minigames.SquireFightCavesPlugin;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.plugins.squire.BankLoadouts;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Reachable;

import org.junit.jupiter.api.Test;

class TasksTest {
    private final CaveScene scene = new CaveScene();

    /**
     * Stores a one-item loadout under the bankLoadout key through the injector's ConfigManager.
     */
    private void chooseLoadout(String item) {
        scene.host.injector.getInstance(ConfigManager.class)
                .setConfiguration("bankLoadout", new BankLoadouts(new BankLoadout(item)));
    }

    /**
     * Three runs make three steps. From far away the player is sent to (2445, 5178), beside the
     * banker at (2446, 5180). Near the banker, he talks to him. With the bank open, the shark
     * moves from the bank to the inventory.
     */
    @Test
    void bankingWalksToTheBankTalksToTheBankerAndWithdrawsTheLoadout() {
        chooseLoadout("Shark");
        scene.client.instanced = false;
        scene.player.location = new WorldPoint(2400, 5150, 0);
        NPC banker = new NPC(7677, "Banker", new WorldPoint(2446, 5180, 0), 1);
        scene.client.npcs.add(banker);
        scene.client.bank.add(new Item("Shark", "Eat"));
        BankTask bank = scene.task(BankTask.class);

        bank.run();
        assertEquals(new WorldPoint(2445, 5178, 0), scene.player.destination);

        scene.player.location = new WorldPoint(2440, 5175, 0);
        bank.run();
        assertSame(banker, scene.player.getInteracting());

        scene.client.bankOpen = true;
        bank.run();
        assertEquals("Shark", scene.client.inventory.get(0).getName());
        assertTrue(scene.client.bank.isEmpty());
    }

    /**
     * Without a chosen loadout both tasks return false, and neither one moves the player or clicks
     * a target, even with the bank open.
     */
    @Test
    void withNoLoadoutChosenBankingStopsAtTheOpenBankAndTheCaveIsNotEntered() {
        scene.client.instanced = false;
        scene.player.location = new WorldPoint(2440, 5175, 0);
        scene.client.bankOpen = true;

        assertFalse(scene.task(BankTask.class).run());
        assertFalse(scene.task(EnterCaveTask.class).run());
        assertNull(scene.player.destination);
        assertNull(scene.client.lastTarget);
    }

    /**
     * A startTime of 0 puts the time-out long past. Entering then only clears the status: nothing
     * is clicked and waveStarted stays set.
     */
    @Test
    void enteringTheCaveAfterItsTimeOutOnlySetsTheStatus() {
        chooseLoadout("Shark");
        scene.client.inventory.add(new Item("Shark", "Eat"));
        scene.client.instanced = false;
        scene.player.location = new WorldPoint(2438, 5165, 0);
        scene.client.tileObjects.add(new TileObject("Cave entrance", new WorldPoint(2439, 5169, 0), "Enter"));
        SquireFightCavesPlugin.defaultLabel = "Banking";
        SquireFightCavesPlugin.waveStarted = true;
        EnterCaveTask.startTime = 0;

        assertFalse(scene.task(EnterCaveTask.class).run());
        assertNull(SquireFightCavesPlugin.defaultLabel);
        assertNull(scene.client.lastTarget);
        assertTrue(SquireFightCavesPlugin.waveStarted);
    }

    /**
     * Outside the instance, Piety is switched off. Inside, wave 3 is one blob, so melee protection
     * and Rigour go on. Waves 14, 30 and 62 are pairs of rangers, meleers and magers, and each
     * gets its own protection.
     */
    @Test
    void prayersFollowTheWaveAndTheMonstersAttacks() {
        PrayerSwitchTask prayers = scene.task(PrayerSwitchTask.class);
        scene.client.varbits.put(Prayer.PIETY.getVarbit(), 1);
        scene.client.instanced = false;
        prayers.run();
        assertFalse(scene.isOn(Prayer.PIETY));

        scene.client.instanced = true;
        AttackChecker.setCurrentWave(3);
        prayers.run();
        assertTrue(scene.isOn(Prayer.PROTECT_FROM_MELEE));
        assertTrue(scene.isOn(Prayer.RIGOUR));

        int[] waves = {14, 30, 62};
        Prayer[] protections = {Prayer.PROTECT_FROM_MISSILES, Prayer.PROTECT_FROM_MELEE, Prayer.PROTECT_FROM_MAGIC};
        for (int i = 0; i < waves.length; i++) {
            AttackChecker.setCurrentWave(waves[i]);
            prayers.run();
            assertTrue(scene.isOn(protections[i]), "wave " + waves[i]);
        }

        // the ranger's attack is due: missiles on, the melee protection off
        AttackChecker.setCurrentWave(30);
        prayers.run();
        // Wave 10 is 7 + 3, a ranger and a blob. The ranger's last tick is still 0, so its attack
        // is due, and missile protection replaces the melee protection left from wave 30.
        AttackChecker.setCurrentWave(10);
        scene.npc(3121, 5, 0, 3);
        prayers.run();
        assertTrue(scene.isOn(Prayer.PROTECT_FROM_MISSILES));
        assertFalse(scene.isOn(Prayer.PROTECT_FROM_MELEE));

        scene.client.npcs.clear();
        AttackChecker.setCurrentWave(63);
        NPC jad = scene.npc(3127, 5, 5, 5);
        // Jad's animation decides the prayer: 2656 turns magic protection on and 2652 turns
        // missile protection on, each switching the other off.
        jad.animation = 2656;
        prayers.run();
        assertTrue(scene.isOn(Prayer.PROTECT_FROM_MAGIC));
        assertFalse(scene.isOn(Prayer.PROTECT_FROM_MISSILES));
        jad.animation = 2652;
        prayers.run();
        assertTrue(scene.isOn(Prayer.PROTECT_FROM_MISSILES));
        assertFalse(scene.isOn(Prayer.PROTECT_FROM_MAGIC));
    }

    /**
     * There are three monsters, at dx 4, 2 and 1. On wave 6 the farthest one, the weight-1 Tz-Kih,
     * is attacked. On wave 7 the task leaves the player without a target.
     */
    @Test
    void wavesOneToSixAttackTheWeightOneMonsterFirst() {
        NPC tzKih = scene.npc(3116, 4, 0, 1);
        scene.npc(3118, 2, 0, 2);
        scene.npc(3120, 1, 0, 1);
        FightCavesWaveTask2 task = scene.task(FightCavesWaveTask2.class);
        AttackChecker.setCurrentWave(7);
        task.run();
        assertNull(scene.player.getInteracting());

        AttackChecker.setCurrentWave(6);
        task.run();
        assertSame(tzKih, scene.player.getInteracting());
    }

    /**
     * On wave 15 nothing is targeted and the style stays FIRST. On wave 14 the Tz-Kih at dx 5 is
     * attacked over the nearer ranger, and the style becomes SECOND.
     */
    @Test
    void wavesSevenToFourteenAttackTheNearbyWeightOneMonsterFirst() {
        NPC tzKih = scene.npc(3116, 5, 0, 1);
        scene.npc(3121, 2, 0, 3);
        WaveSevenToFourteenTask task = scene.task(WaveSevenToFourteenTask.class);
        AttackChecker.setCurrentWave(15);
        task.run();
        assertNull(scene.player.getInteracting());
        assertEquals(Combat.AttackStyle.FIRST, Combat.getAttackStyle());

        AttackChecker.setCurrentWave(14);
        task.run();
        assertSame(tzKih, scene.player.getInteracting());
        assertEquals(Combat.AttackStyle.SECOND, Combat.getAttackStyle());
    }

    /**
     * The meleer's area starts at dx 8, far out of reach. Wave 31 is outside this task's range,
     * and wave 30 targets the meleer.
     */
    @Test
    void wavesFifteenToThirtyAttackTheMeleerOnWaveThirtyAndOutOfReach() {
        NPC ranger = scene.npc(3121, -6, 0, 3);
        NPC meleer = scene.npc(3123, 8, 0, 4);
        FightCavesWaveTask task = scene.task(FightCavesWaveTask.class);
        AttackChecker.setCurrentWave(31);
        task.run();
        assertNull(scene.player.getInteracting());

        AttackChecker.setCurrentWave(30);
        task.run();
        assertSame(meleer, scene.player.getInteracting());

        // another wave, no ranger: the meleer still out of reach is attacked from where the player stands
        scene.client.npcs.remove(ranger);
        scene.player.interacting = null;
        AttackChecker.setCurrentWave(20);
        task.run();
        assertSame(meleer, scene.player.getInteracting());
        assertNull(scene.player.destination);
    }

    /**
     * host.tick posts GameTick, which drives the tasks. A lone Tz-Kih starts no move. Once a blob
     * sits at (-3, -2), the player takes one walkable step to a tile three tiles from the blob's
     * area.
     */
    @Test
    void safeSpottingMovesAwayFromTheWavesMonsterOnTheTick() {
        scene.npc(3116, 2, 0, 1);
        scene.host.tick();
        assertNull(scene.player.destination);

        NPC blob = scene.npc(3118, -3, -2, 2);
        scene.client.tileObjects.add(new TileObject("Rock", CaveScene.PLAYER.dx(1)));
        scene.host.tick();
        WorldPoint destination = scene.player.destination;
        assertEquals(3, blob.getWorldArea().distanceTo(destination));
        assertTrue(Reachable.isWalkable(destination));
        assertEquals(1, destination.distanceTo(CaveScene.PLAYER));
    }

    /**
     * The healer is targeted before Jad, with the FOURTH style. Jad's area covers dx and dy 3 to
     * 7. A tile more than one away from it needs an axis at 1 or less, or at 9 or more, which is
     * four tiles from (5, 5): the distance asserted.
     */
    @Test
    void jadsHealersComeFirstAndThePlayerLeavesJadsTiles() {
        NPC jad = scene.npc(3127, 3, 3, 5);
        NPC healer = scene.npc(3128, 8, 0, 1);
        JadFight fight = scene.task(JadFight.class);

        fight.run();
        assertSame(healer, scene.player.getInteracting());
        assertEquals(Combat.AttackStyle.FOURTH, Combat.getAttackStyle());

        WorldPoint onJad = CaveScene.PLAYER.dx(5).dy(5);
        scene.player.location = onJad;
        fight.run();
        WorldPoint destination = scene.player.destination;
        assertFalse(jad.getWorldArea().contains(destination));
        assertFalse(WaveHelper.isUnsafe(destination));
        assertEquals(4, destination.distanceTo(onJad));
    }
}
