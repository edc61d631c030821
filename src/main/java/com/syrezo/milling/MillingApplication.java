/*
 * Sets up app-wide state before the base application's onCreate runs: the static context, the
 * current application id and the analytics tracker. It then seeds the milling list data from
 * localized asset files when the provider returns no milling machine rows.
 */
package com.syrezo.milling;

import android.database.Cursor;

import com.syrezo.library.ApplicationEx;
import com.syrezo.library.activities.SyrezoActivity;
import com.syrezo.library.analytics.AnalyticsTrackers;
import com.syrezo.library.db.DataProvider;
import com.syrezo.library.units.SyrezoConstants;
import com.syrezo.millingcalculator.R;

import java.util.Locale;

/**
 * The application class extends ApplicationEx
 */
public class MillingApplication extends ApplicationEx {
	@Override
	public void onCreate() {
		SyrezoActivity.mContext = this;
		SyrezoConstants.currentApplication = SyrezoConstants.MILLING_APP;
		AnalyticsTrackers.initialize(this);
		AnalyticsTrackers.getInstance().setTrackerID(R.xml.app_tracker);
		Cursor c = getContentResolver().query(
				DataProvider.MILLING_MACHINE_LIST_CONTENT_URI, null, null, null,
				null);
		// load the list data from the assets when the database is empty
		if (c == null || c.getCount() == 0) {
			String languageId = Locale.getDefault().getLanguage();
			// The file name follows the default locale's language code, so a German default gives
			// MillingMachiningData_de.xml.
			String fileName="MillingMachiningData_"+languageId+".xml";
			DataProvider.parseMillingListData(this, fileName, 10);
			fileName="MillingCostData_"+languageId+".xml";
			DataProvider.parseMillingListData(this, fileName, 9);
		}
		if (c != null) {
			c.close();
		}
		super.onCreate();
	}

}
