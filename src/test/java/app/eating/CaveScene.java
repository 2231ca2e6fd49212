package app.eating;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.minigames.FightCavesExample;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.game.Vars;

// The plugin loaded as the example loads it, with the player inside the cave's instance (region 26637) at tick 100
public class CaveScene {
    /**
     * NPCs are placed by offsets from this tile. An NPC's location is the south-west corner of its
     * area.
     */
    public static final WorldPoint PLAYER = new WorldPoint(6688, 864, 0);
    public final FightCavesExample host = new FightCavesExample();
    public final Client client = host.client;
    public final Player player = new Player("Squire", PLAYER);

    public CaveScene() {
        // Fixes the random stream and zeroes AttackChecker's static wave and attack ticks, which
        // would otherwise carry over from earlier tests in the same JVM.
        Rand.setSeed(7);
        AttackChecker.setCurrentWave(0);
        AttackChecker.setLastBlobTick(0);
        AttackChecker.setLastRangerTick(0);
        AttackChecker.setLastMeleeTick(0);
        AttackChecker.setLastMagerTick(0);
        AttackChecker.setLastJadTick(0);
        WaveHelper.startTile = PLAYER.dy(26);
        client.baseX = 6640;
        client.baseY = 816;
        client.instanced = true;
        // At tick 100, the tests' last-attack ticks of 97 and 98 are three and two ticks old.
        client.tickCount = 100;
        client.localPlayer = player;
        client.realLevels.put(Skill.HITPOINTS, 99);
        client.realLevels.put(Skill.PRAYER, 77);
        // Loaded last, because startUp resets the plugin's static counters; tests set their own
        // values after constructing the scene.
        host.load();
    }

    public NPC npc(int id, int dx, int dy, int size) {
        NPC npc = new NPC(id, "npc " + id, PLAYER.dx(dx).dy(dy), size);
        client.npcs.add(npc);
        return npc;
    }

    /**
     * Tasks come from the host's injector, so they get the same bindings the plugin set up.
     */
    public <T extends Task> T task(Class<T> type) {
        return host.injector.getInstance(type);
    }

    public boolean isOn(Prayer prayer) {
        return Vars.getBit(prayer.getVarbit()) == 1;
    }
}
