// Stand-in for the game client: the user's bank loadouts, with the one he chose.
package net.runelite.client.plugins.squire;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

public class BankLoadouts {
    private final BankLoadout chosen;

    // none chosen
    public BankLoadouts() {
        this(null);
    }

    public BankLoadouts(BankLoadout chosen) {
        this.chosen = chosen;
    }

    public <T extends BankLoadout> T selected(Class<T> type) {
        return type.cast(chosen);
    }

    // Takes each missing item of the loadout out of the open bank, up to that many tries;
    // true when nothing is missing any more.
    public static boolean withdrawWithRetries(BankLoadout loadout, int retries) {
        Client client = Static.getClient();
        for (int i = 0; i < retries && client.bankOpen && loadout.needsToBank(); i++) {
            for (String name : loadout.getItems()) {
                Item item = client.bank.stream().filter(it -> it.getName().equals(name)).findFirst().orElse(null);
                if (item != null && !Inventory.contains(name)) {
                    client.bank.remove(item);
                    client.inventory.add(item);
                }
            }
        }
        return !loadout.needsToBank();
    }
}
