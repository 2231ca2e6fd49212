// Stand-in for the game client: where the bot API finds the running client.
package net.unethicalite.client;

import net.runelite.api.Client;

public class Static {
    private static Client client;

    public static Client getClient() {
        return client;
    }

    // the host sets the client it runs
    public static void setClient(Client client) {
        Static.client = client;
    }
}
