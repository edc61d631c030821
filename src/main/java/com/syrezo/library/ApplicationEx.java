package com.syrezo.library;

import android.app.Application;
import android.database.Cursor;

import com.syrezo.library.db.DataProvider;

import java.util.HashMap;

/**
 * Base application of the calculator apps. It holds the values that several screens share and the
 * rounding model of the screen in front.
 */
public class ApplicationEx extends Application {

	private static ApplicationEx appInstance;

	// Shared between the machining screens and the cost screens that read them.
	public static double TIME_IN_CUT, TIME_IN_CUT_PROPOSED;
	public static double TAPPING_TIME_IN_CUT, TAPPING_TIME_IN_CUT_PROPOSED;
	public static double REAMER_TIME_IN_CUT, REAMER_TIME_IN_CUT_PROPOSED;
	public static double TAP_DIAMETER, PITCH;
	public static boolean isConversionDone;

	/**
	 * Result field name (the string resource name of its title) to the decimals shown, {metric,
	 * inch}.
	 */
	private final HashMap<String, int[]> roundingModel = new HashMap<String, int[]>();
	private int roundingType = -1;

	public ApplicationEx() {
		// Set here and not in onCreate, because subclasses load their data before super.onCreate().
		appInstance = this;
	}

	public static ApplicationEx getAppInstance() {
		return appInstance;
	}

	/**
	 * Loads the rounding rules of one list-data type (for example 9 milling cost, 10 milling
	 * machining); a type without rows leaves the model empty.
	 */
	public void initRoundingModel(int type) {
		roundingType = type;
		roundingModel.clear();
		Cursor c = getContentResolver().query(DataProvider.MILLING_MACHINE_LIST_CONTENT_URI, null,
				DataProvider.TYPE + "=?", new String[] { "" + type }, null);
		if (c == null) {
			return;
		}
		while (c.moveToNext()) {
			roundingModel.put(c.getString(c.getColumnIndex(DataProvider.FIELD)),
					new int[] { c.getInt(c.getColumnIndex(DataProvider.METRIC)),
							c.getInt(c.getColumnIndex(DataProvider.INCH)) });
		}
		c.close();
	}

	/** The list-data type of the rounding model loaded last, or -1. */
	public int getRoundingType() {
		return roundingType;
	}

	/**
	 * The decimals the current model gives a field in the given unit, or -1 when it does not list
	 * the field.
	 */
	public int getDecimals(String field, boolean inch) {
		int[] decimals = roundingModel.get(field);
		if (decimals == null) {
			return -1;
		}
		return inch ? decimals[1] : decimals[0];
	}
}
