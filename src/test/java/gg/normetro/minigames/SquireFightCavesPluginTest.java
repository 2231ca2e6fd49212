/*
 * Tests the plugin's start-up and shut-down, its animation and inventory handlers, and the info
 * box it registers, all through the host's event bus and injector on a CaveScene. The plugin's
 * counters are static, so each test builds its own scene, and that scene's start-up resets them.
 */
package gg.normetro.minigames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.eating.AttackChecker;
import app.eating.CaveScene;
import app.eating.CombatTarget;
import gg.normetro.minigames.overlay.FightCavesInfoBox;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Map;
import java.util.function.IntSupplier;

import net.runelite.api.NPC;
import net.runelite.api.events.AnimationChanged;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.events.InventoryChanged;
import net.unethicalite.api.events.InventoryChanged.ChangeType;

import org.junit.jupiter.api.Test;

class SquireFightCavesPluginTest {

    /**
     * The stale values are written before the scene exists, because the scene's load runs startUp.
     * startUp must zero the counts, clear both flags and set the target back to WAVE3. The info
     * box is then the only overlay, until shutDown removes it.
     */
    @Test
    void startResetsTheRunAndStopRemovesTheInfoBox() throws Exception {
        SquireFightCavesPlugin.capeCount = 4;
        SquireFightCavesPlugin.caveCount = 3;
        SquireFightCavesPlugin.waveStarted = true;
        SquireFightCavesPlugin.capeWon = true;
        AttackChecker.setTarget(CombatTarget.WAVE40);
        CaveScene scene = new CaveScene();
        OverlayManager overlays = scene.host.injector.getInstance(OverlayManager.class);

        assertEquals(1, overlays.getOverlays().size());
        assertTrue(overlays.getOverlays().get(0) instanceof FightCavesInfoBox);
        assertEquals(0, SquireFightCavesPlugin.capeCount);
        assertEquals(0, SquireFightCavesPlugin.caveCount);
        assertFalse(SquireFightCavesPlugin.waveStarted);
        assertFalse(SquireFightCavesPlugin.capeWon);
        assertEquals(CombatTarget.WAVE3, AttackChecker.getTarget());

        scene.host.plugin.shutDown();
        assertTrue(overlays.getOverlays().isEmpty());
    }

    @Test
    void attackAnimationsRecordTheirTick() {
        CaveScene scene = new CaveScene();
        // Id 3128 showing the blob's animation 2625 leaves the blob tick at 0, so the recorded
        // tick depends on the NPC as well as on the animation.
        NPC stranger = scene.npc(3128, 1, 0, 1);
        stranger.animation = 2625;
        scene.host.eventBus.post(new AnimationChanged(stranger));
        assertEquals(0, AttackChecker.getLastBlobTick());

        // Each monster id paired with its attack animation records the current tick, 100, in its
        // own getter.
        Map<Integer, Integer> animationById = Map.of(3118, 2625, 3121, 2633, 3125, 2647, 3123, 2637);
        Map<Integer, IntSupplier> tickById = Map.of(3118, AttackChecker::getLastBlobTick, 3121, AttackChecker::getLastRangerTick,
                3125, AttackChecker::getLastMagerTick, 3123, AttackChecker::getLastMeleeTick);
        for (int id : animationById.keySet()) {
            NPC monster = scene.npc(id, 2, 2, 1);
            monster.animation = animationById.get(id);
            scene.host.eventBus.post(new AnimationChanged(monster));
            assertEquals(100, tickById.get(id).getAsInt(), "npc " + id);
        }

        NPC jad = scene.npc(3127, 4, 4, 5);
        // Both of Jad's animations record the tick. tickCount is raised first so that each assert
        // sees a new value, 101 and then 102.
        for (int animation : new int[]{2652, 2656}) {
            scene.client.tickCount++;
            jad.animation = animation;
            scene.host.eventBus.post(new AnimationChanged(jad));
            assertEquals(scene.client.tickCount, AttackChecker.getLastJadTick());
        }
    }

    /**
     * Adding a different item, or removing the cape, changes nothing. Only ITEM_ADDED with id 6570
     * raises the count to 1 and sets capeWon.
     */
    @Test
    void onlyAnAddedFireCapeIsCounted() {
        CaveScene scene = new CaveScene();
        scene.host.eventBus.post(new InventoryChanged(ChangeType.ITEM_ADDED, 995));
        scene.host.eventBus.post(new InventoryChanged(ChangeType.ITEM_REMOVED, 6570));
        assertEquals(0, SquireFightCavesPlugin.capeCount);
        assertFalse(SquireFightCavesPlugin.capeWon);

        scene.host.eventBus.post(new InventoryChanged(ChangeType.ITEM_ADDED, 6570));
        assertEquals(1, SquireFightCavesPlugin.capeCount);
        assertTrue(SquireFightCavesPlugin.capeWon);
    }

    /**
     * The cape event goes in first, so Capes won reads 1. A startTime 65 000 ms back formats as
     * 0:01:05.
     */
    @Test
    void infoBoxShowsThePluginsValues() {
        CaveScene scene = new CaveScene();
        scene.host.eventBus.post(new InventoryChanged(ChangeType.ITEM_ADDED, 6570));
        SquireFightCavesPlugin.defaultLabel = "Fighting";
        SquireFightCavesPlugin.startTime = System.currentTimeMillis() - 65_000;
        SquireFightCavesPlugin.caveCount = 2;
        AttackChecker.setCurrentWave(12);
        FightCavesInfoBox infoBox = (FightCavesInfoBox) scene.host.injector.getInstance(OverlayManager.class).getOverlays().get(0);

        BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        Dimension size = infoBox.render(graphics);
        int lineHeight = graphics.getFontMetrics().getHeight();
        graphics.dispose();

        assertEquals(List.of("Status: Fighting", "Run time: 0:01:05", "Wave: 12", "Caves entered: 2", "Capes won: 1"),
                infoBox.getLines());
        // Five lines give a returned height of five line heights.
        assertEquals(5 * lineHeight, size.height);
        assertTrue(hasInk(image, size), "the lines are drawn");
    }

    /**
     * Scans only the rectangle that render reported. The RGB image starts all black, and 0xFFFFFF
     * masks off the alpha byte, so any non-zero colour means something was drawn there.
     */
    private static boolean hasInk(BufferedImage image, Dimension size) {
        for (int x = 0; x < size.width; x++) {
            for (int y = 0; y < size.height; y++) {
                if ((image.getRGB(x, y) & 0xFFFFFF) != 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
