/*
 * Runs the fight caves plugin against the Client object built here for ten ticks, then saves its
 * info box as an image. main places the player and two monsters inside the cave's instance, load
 * wires the plugin up through Guice and the event bus, and each loop pass posts that tick's
 * scripted events before tick advances the client and fires GameTick. One status line is printed
 * per tick. Afterwards every registered overlay is drawn onto one image and the plugin is shut
 * down.
 */
package gg.normetro.minigames;

import app.eating.WaveHelper;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.events.InventoryChanged;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Vars;
import net.unethicalite.client.Static;

// The host's part: loads the plugin the way the game client does and plays it on a small scene of the stand-in client.
public class FightCavesExample {
    public final Client client = new Client();
    public final EventBus eventBus = new EventBus();
    public final SquireFightCavesPlugin plugin = new SquireFightCavesPlugin();
    /**
     * Null until load has run; main reads the overlay manager from it after the loop.
     */
    public Injector injector;

    // A Guice injector with the plugin as its module, the plugin's members injected, registered on the bus, started
    public void load() {
        // Set before the injector is built and startUp runs, so plugin code that reaches the
        // client through Static during start-up finds this one.
        Static.setClient(client);
        injector = Guice.createInjector(plugin);
        injector.injectMembers(plugin);
        eventBus.register(plugin);
        // As the plugin test shows, start-up zeroes the cave and cape counts, sets the target to
        // WAVE3 and adds the info box to the overlay manager.
        plugin.startUp();
    }

    public void tick() {
        // The client advances first, so GameTick handlers work on the new tick.
        client.tick();
        eventBus.post(new GameTick());
    }

    public static void main(String[] args) throws Exception {
        FightCavesExample host = new FightCavesExample();
        Client client = host.client;
        // the player inside the cave's instance, with two monsters of the first waves near him
        client.baseX = 6640;
        client.baseY = 816;
        client.instanced = true;
        client.localPlayer = new Player("Squire", new WorldPoint(6688, 864, 0));
        client.realLevels.put(Skill.HITPOINTS, 99);
        client.realLevels.put(Skill.PRAYER, 77);
        client.realLevels.put(Skill.RANGED, 99);
        // Tz-Kih's id 3116 matches no AttackStyle2, as the weight-1 monster of a wave; the blob is
        // a two-tile monster.
        NPC tzKih = new NPC(3116, "Tz-Kih", new WorldPoint(6691, 867, 0), 1);
        NPC blob = new NPC(3118, "Blob", new WorldPoint(6685, 862, 0), 2);
        client.npcs.add(tzKih);
        client.npcs.add(blob);
        // the exit object is looked up by a hidden name, so the host gives the tile that look-up would find
        WaveHelper.startTile = new WorldPoint(6688, 890, 0);
        host.load();

        for (int tick = 1; tick <= 10; tick++) {
            if (tick == 3) {
                // Posted before this pass's tick, so the blob's attack is recorded at the tick
                // count the client holds before it advances.
                blob.animation = 2625;
                host.eventBus.post(new AnimationChanged(blob));
                System.out.println("-- the blob attacks");
            }
            if (tick == 5) {
                tzKih.dead = true;
                client.localPlayer.interacting = null;
                System.out.println("-- the Tz-Kih dies");
            }
            if (tick == 8) {
                client.inventory.add(new Item("Fire cape", "Wear"));
                // The event does the counting: an ITEM_ADDED of item 6570 raises the cape count
                // and sets capeWon.
                host.eventBus.post(new InventoryChanged(InventoryChanged.ChangeType.ITEM_ADDED, 6570));
                System.out.println("-- a fire cape comes into the inventory");
            }
            host.tick();
            // Active prayers are those whose varbit reads 1.
            System.out.println("tick " + client.getTickCount()
                    + ": target " + client.localPlayer.getInteracting() + " (action " + client.lastAction + ")"
                    + ", at " + client.localPlayer.getWorldLocation() + " going to " + client.localPlayer.destination
                    + ", prayers " + Arrays.stream(Prayer.values()).filter(p -> Vars.getBit(p.getVarbit()) == 1)
                    .map(Enum::name).collect(Collectors.joining(" "))
                    + ", style " + Combat.getAttackStyle() + ", status " + SquireFightCavesPlugin.defaultLabel);
        }

        // render draws from the top-left corner, so the lines start at the image's top edge.
        BufferedImage image = new BufferedImage(240, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        for (Overlay overlay : host.injector.getInstance(OverlayManager.class).getOverlays()) {
            overlay.render(graphics);
        }
        graphics.dispose();
        File file = new File("target/fight-caves-info-box.png");
        // Creates target/ if it is missing, so ImageIO.write has a folder to write into.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        System.out.println("info box: " + file.getAbsolutePath());
        // Shutting down removes the info box from the overlay manager, as the plugin test checks.
        host.plugin.shutDown();
    }
}
