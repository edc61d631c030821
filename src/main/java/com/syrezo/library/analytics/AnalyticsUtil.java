/*
 * Stand-in for the analytics service, which is not rebuilt here: events go to the log. The
 * throttle is real: an event key is let through at most once per interval, its last time being
 * stored per key.
 */
package com.syrezo.library.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class AnalyticsUtil {

	/** An event key is logged at most once a day. */
	public static final long INTERVAL = 24L * 60 * 60 * 1000;

	/**
	 * A preferences file holding one long per event key: the time, in milliseconds, that the key
	 * was last let through.
	 */
	private static final String PREFS = "SYREZO_ANALYTICS";

	/**
	 * True when the key's last event is older than the interval (or there was none); the current
	 * time is then stored for the key.
	 */
	public static boolean isTimeStampOver(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		// A key never seen reads 0, so it passes. Example: with a stamp of 1,000 ms, a call at
		// 86,400,999 ms is 1 ms short and returns false, while a call at 86,401,000 passes. A
		// clock set back gives a negative gap and also returns false.
		if (now - prefs.getLong(key, 0) < INTERVAL) {
			return false;
		}
		// Only passing calls update the stamp, so refused calls do not push the next allowed time
		// further out.
		prefs.edit().putLong(key, now).commit();
		return true;
	}

	public static void logEventWithScreen(String screen, String category, String action, String label) {
		Log.i("Analytics", screen + " | " + category + " | " + action + " | " + label);
	}
}
