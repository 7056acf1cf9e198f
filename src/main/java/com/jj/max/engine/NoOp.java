package com.jj.max.engine;

/**
 * NoOp provides a method that does nothing.
 */
public class NoOp {
    /** Does nothing. */
    public static void doNothing() {
    }
}
