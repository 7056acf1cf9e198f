/*
 * Names the ways thinking can be limited; parse turns a lowercase keyword into a constant and
 * toString turns it back.
 */
package com.jj.max.search;

public enum ThinkMode {
    THINK_TRAIN,
    THINK_TIME,
    THINK_PLY,
    THINK_SCHEDULE,
    THINK_FISCHER;

    /**
     * Any text not matched, including null, falls through to THINK_TRAIN, whose toString is
     * "training".
     */
    public static ThinkMode parse(String s) {
        if ("time".equals(s)) {
            return THINK_TIME;
        }
        if ("ply".equals(s)) {
            return THINK_PLY;
        }
        if ("schedule".equals(s)) {
            return THINK_SCHEDULE;
        }
        if ("fischer".equals(s)) {
            return THINK_FISCHER;
        }
        return THINK_TRAIN;
    }

    @Override
    public String toString() {
        switch (this) {
            case THINK_TRAIN:
                return "training";
            case THINK_TIME:
                return "time";
            case THINK_PLY:
                return "ply";
            case THINK_SCHEDULE:
                return "schedule";
            case THINK_FISCHER:
                return "fischer";
            default:
                return "unknown";
        }
    }
}
