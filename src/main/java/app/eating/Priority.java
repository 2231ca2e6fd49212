/*
 * Five priority levels; lower ordinals are higher priorities.
 */
package app.eating;

public enum Priority {
    VERY_HIGH,
    HIGH,
    MEDIUM,
    LOW,
    VERY_LOW
}
