/*
 * Whole-number rounding through Math.round, with halves going up: 152.5 gives 153.0 and -2.5 gives
 * -2.0.
 */
package com.syrezo.library.units;

/**
 * Rounding of derived machining values.
 */
public class MillingRoundUtils {

	/** A derived cutting speed is shown in whole metres (feet) per minute. */
	public static double roundCuttingSpeed(double cuttingSpeed) {
		return Math.round(cuttingSpeed);
	}
}
