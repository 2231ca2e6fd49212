// Stand-in for the game client: the items a trip takes from the bank.
package net.runelite.client.plugins.squire.bankloadouts;

import java.util.List;

import net.unethicalite.api.items.Inventory;

public class BankLoadout {
    private final List<String> items;

    public BankLoadout(String... items) {
        this.items = List.of(items);
    }

    public List<String> getItems() {
        return items;
    }

    // some item of the loadout is not in the inventory
    public boolean needsToBank() {
        return items.stream().anyMatch(item -> !Inventory.contains(item));
    }
}
