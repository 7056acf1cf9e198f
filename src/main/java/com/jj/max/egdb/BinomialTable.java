/*
 * Holds the binomial coefficients C(n,k) for n up to 50 and k up to 5, built from Pascal's rule;
 * initTable must run before any lookup.
 */
package com.jj.max.egdb;

/**
 * Binomial constants table, pascal triangle
 */
public class BinomialTable {
	
	public static final long[][] binomial = new long[51][6];
	
	public static void initTable() {

		int i1;
		int i2;

		for (i1 = 0; i1 <= 50; i1++) {
			binomial[i1][0] = 1;
			if (i1 <= 5) binomial[i1][i1] = 1;
		}

		for (i1 = 2; i1 <= 50; i1++) {
			for (i2 = 1; (i2 < i1) && (i2 <= 5); i2++) {
				binomial[i1][i2] = binomial[i1 - 1][i2 - 1] + binomial[i1 - 1][i2];
			}
		}
	}

}
