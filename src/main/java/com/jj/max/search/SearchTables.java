/*
 * Holds three public static constant tables of eleven int entries each; bookMargins falls steadily
 * from index 0 to 10.
 */
package com.jj.max.search;

public class SearchTables {

    public static final int[] bookMargins =
        new int[] {2200, 1100, 900, 450, 350, 300, 250, 200, 150, 100, 50};

    public static final int[] trainingNodeLimits =
        new int[] {0,5, 10, 30, 80, 270, 400, 1600, 1200, 5000, 20000 };
    
    public static final int[] egdbPieces =
        new int[] {0, 0, 0, 0, 0, 0, 0, 2, 2, 3, 4 };
}
