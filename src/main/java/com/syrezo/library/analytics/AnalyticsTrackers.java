/*
 * Stand-in for the analytics service, which is not rebuilt here: it logs the tracker
 * configuration it is given and sends nothing anywhere.
 */
package com.syrezo.library.analytics;

import android.content.Context;
import android.util.Log;

public class AnalyticsTrackers {

	/**
	 * Set by the first initialize call, and later calls keep it. getInstance returns null until
	 * that first call.
	 */
	private static AnalyticsTrackers instance;
	private final Context context;

	private AnalyticsTrackers(Context context) {
		// Holds the application context, so the instance keeps no activity alive.
		this.context = context.getApplicationContext();
	}

	public static synchronized void initialize(Context context) {
		if (instance == null) {
			instance = new AnalyticsTrackers(context);
		}
	}

	public static synchronized AnalyticsTrackers getInstance() {
		return instance;
	}

	/** The tracker's configuration resource (an xml resource). */
	public void setTrackerID(int trackerId) {
		// getResourceEntryName throws Resources.NotFoundException for an id that names no
		// resource.
		Log.d("AnalyticsTrackers", "tracker " + context.getResources().getResourceEntryName(trackerId));
	}
}
