package app.eating;

// How a cave monster attacks
public enum AttackStyle {
    /**
     * In the prayer tests, each style pairs with one protection prayer.
     */
    MELEE,
    RANGED,
    MAGIC
}
