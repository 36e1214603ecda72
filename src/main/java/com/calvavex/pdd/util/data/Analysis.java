/*
 * Static helpers over numeric arrays: sums, the mean, and the index of the smallest or largest
 * element.
 */
package com.calvavex.pdd.util.data;

public class Analysis {

	private Analysis() {
	}

	/**
	 * An empty array divides 0.0 by 0, giving NaN.
	 */
	public static double mean(double v[]) {
		return sum(v) / (double) v.length;
	}

	public static int sum(int v[]) {
		int sum = 0;
		for (int i = 0; i < v.length; i++) {
			sum = sum + v[i];
		}

		return sum;
	}

	public static double sum(double v[]) {
		double sum = 0;
		for (int i = 0; i < v.length; i++) {
			sum = sum + v[i];
		}

		return sum;
	}

	/**
	 * Ties keep the earliest index, and an empty array still returns 0.
	 */
	public static int lowPoint(double v[]) {
		int index = 0;

		for (int i = 0; i < v.length; i++) {
			if (v[i] < v[index]) {
				index = i;
			}
		}

		return index;
	}

	public static int highPoint(double v[]) {
		int index = 0;

		for (int i = 0; i < v.length; i++) {
			if (v[i] > v[index]) {
				index = i;
			}
		}

		return index;
	}
}
