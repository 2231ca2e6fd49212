/*
 * Plugin settings: stopAfterCape and avoidDefXp default to false, bankLoadout to a new
 * BankLoadouts.
 */
package gg.normetro.minigames;

import net.runelite.client.plugins.squire.BankLoadouts;

// The plugin's settings
public interface SquireFightCavesConfig {
    default boolean stopAfterCape() {
        return false;
    }

    default boolean avoidDefXp() {
        return false;
    }

    default BankLoadouts bankLoadout() {
        return new BankLoadouts();
    }
}
