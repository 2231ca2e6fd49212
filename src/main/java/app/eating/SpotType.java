package app.eating;

// The kind of safe spot a cave monster calls for
public enum SpotType {
    /**
     * Monsters can share a type: SMALL_BLOB and JAD both take MELEE_NO_PRAYER.
     */
    RC_MAGE,
    MELEE_TANK,
    MELEE_PRAYER,
    RC_MELEE_PRAYER,
    MELEE_NO_PRAYER
}
