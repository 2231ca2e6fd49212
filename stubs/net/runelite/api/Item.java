// Stand-in for the game client: an item in the inventory or the bank.
package net.runelite.api;

import java.util.Arrays;
import java.util.List;

import net.unethicalite.client.Static;

public class Item {
    private final String name;
    private final List<String> actions;

    public Item(String name, String... actions) {
        this.name = name;
        this.actions = List.of(actions);
    }

    public String getName() {
        return name;
    }

    public boolean hasAction(String... actions) {
        return Arrays.stream(actions).anyMatch(this.actions::contains);
    }

    /**
     * Only records the item and action, where the client sends a menu action.
     */
    public void interact(String action) {
        Static.getClient().use(this, action);
    }

    @Override
    public String toString() {
        return name;
    }
}
