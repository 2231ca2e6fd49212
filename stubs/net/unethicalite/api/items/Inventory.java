// Stand-in for the game client: the items the player carries.
package net.unethicalite.api.items;

import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Inventory {
    public static boolean contains(String... names) {
        return getFirst(names) != null;
    }

    public static Item getFirst(String... names) {
        return getFirst(item -> List.of(names).contains(item.getName()));
    }

    public static Item getFirst(Predicate<Item> filter) {
        return Static.getClient().inventory.stream().filter(filter).findFirst().orElse(null);
    }
}
