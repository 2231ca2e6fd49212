// Stand-in for the game client: the prayers the plugin switches, each on a varbit of its own.
package net.runelite.api;

public enum Prayer {
    PROTECT_ITEM,
    STEEL_SKIN,
    ULTIMATE_STRENGTH,
    INCREDIBLE_REFLEXES,
    PROTECT_FROM_MAGIC,
    PROTECT_FROM_MISSILES,
    PROTECT_FROM_MELEE,
    EAGLE_EYE,
    MYSTIC_MIGHT,
    CHIVALRY,
    PIETY,
    RIGOUR,
    AUGURY;

    // the stand-in numbers its prayer varbits itself
    public int getVarbit() {
        return 4100 + ordinal();
    }
}
