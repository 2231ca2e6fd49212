// Stand-in for the game client: reads the client's varbits.
package net.unethicalite.api.game;

import net.unethicalite.client.Static;

public class Vars {
    public static int getBit(int varbit) {
        return Static.getClient().varbits.getOrDefault(varbit, 0);
    }
}
