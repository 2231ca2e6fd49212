// Stand-in for the game client: holds the small world that the bot API reads and changes.
package net.runelite.api;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Client {
    // south-west corner of the loaded 104 x 104 scene
    public int baseX;
    public int baseY;
    public int plane;
    public int tickCount;
    public boolean instanced;
    public int attackStyle;
    public boolean bankOpen;
    public Player localPlayer;
    public final List<NPC> npcs = new ArrayList<>();
    public final List<TileObject> tileObjects = new ArrayList<>();
    public final List<Item> inventory = new ArrayList<>();
    public final List<Item> bank = new ArrayList<>();
    public final Map<Skill, Integer> realLevels = new EnumMap<>(Skill.class);
    public final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
    public final Map<Integer, Integer> varbits = new HashMap<>();
    public final Map<Integer, Integer> varps = new HashMap<>();
    // what the player last used, and the action he chose
    public Object lastTarget;
    public String lastAction;

    public int getTickCount() {
        return tickCount;
    }

    public boolean isInInstancedRegion() {
        return instanced;
    }

    public Player getLocalPlayer() {
        return localPlayer;
    }

    // The stand-in has no scene graph, tiles or collision maps: nothing that runs reads them.
    public WorldView getTopLevelWorldView() {
        return null;
    }

    public Scene getScene() {
        return null;
    }

    public CollisionData[] getCollisionMaps() {
        return null;
    }

    public int getPlane() {
        return plane;
    }

    public int getRealSkillLevel(Skill skill) {
        return realLevels.getOrDefault(skill, 1);
    }

    public int getBoostedSkillLevel(Skill skill) {
        return boostedLevels.getOrDefault(skill, getRealSkillLevel(skill));
    }

    public int getVarpValue(int varp) {
        return varps.getOrDefault(varp, 0);
    }

    // One game tick: the count goes up and every actor takes a step towards its destination.
    public void tick() {
        tickCount++;
        localPlayer.step();
        npcs.forEach(Actor::step);
    }

    void use(Object target, String action) {
        lastTarget = target;
        lastAction = action;
    }
}
