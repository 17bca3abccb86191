/*
 * Seven levels; ordinal() runs from LEVEL_S first to LEVEL_LAZY last.
 */
package app.autopilot.level;

/**
 * 优先级设定。
 */

public enum PriorityLevel {


    LEVEL_S,

    LEVEL_A,

    LEVEL_B,

    LEVEL_C,

    LEVEL_D,

    LEVEL_E,

    LEVEL_LAZY
}
