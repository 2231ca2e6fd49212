// Stand-in for the game client: a player or NPC standing in the stand-in world.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public abstract class Actor {
    private final String name;
    private final int size;
    // the south-west tile of the actor
    public WorldPoint location;
    public WorldPoint destination;
    public Actor interacting;
    public int animation = -1;
    public boolean dead;

    protected Actor(String name, WorldPoint location, int size) {
        this.name = name;
        this.location = location;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public int getAnimation() {
        return animation;
    }

    public Actor getInteracting() {
        return interacting;
    }

    public WorldPoint getWorldLocation() {
        return location;
    }

    /**
     * Gives the centre of the south-west tile, so an actor larger than one tile is off from the
     * client, which gives the centre of the whole actor.
     */
    public LocalPoint getLocalLocation() {
        return LocalPoint.fromWorld(Static.getClient(), location);
    }

    public WorldArea getWorldArea() {
        return new WorldArea(location, size, size);
    }

    public boolean isMoving() {
        return destination != null && !destination.equals(location);
    }

    public boolean isDead() {
        return dead;
    }

    // The local player uses this action on the actor and starts interacting with it.
    public void interact(String action) {
        Client client = Static.getClient();
        client.getLocalPlayer().interacting = this;
        client.use(this, action);
    }

    void step() {
        if (!isMoving()) {
            return;
        }
        location = location.dx(Integer.signum(destination.getX() - location.getX()))
                .dy(Integer.signum(destination.getY() - location.getY()));
        if (location.equals(destination)) {
            destination = null;
        }
    }

    @Override
    public String toString() {
        return name + " at " + location;
    }
}
