// Stand-in for the game client: one step of a plugin; run() returns true to end the tick.
package gg.normetro.client.plugins.fw;

public abstract class Task {
    public abstract boolean run();

    public static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
