// Stand-in for the game client: random numbers.
package net.unethicalite.api.commons;

import java.util.Random;

public class Rand {
    private static final Random random = new Random();

    // from min up to max, max left out
    public static int nextInt(int min, int max) {
        return random.nextInt(min, max);
    }

    public static void setSeed(long seed) {
        random.setSeed(seed);
    }
}
