/*
 * Adapts the library settings screen for milling: its button listener opens UnitSettingActivity,
 * and its options handling routes the settings item through the MillSettingsStarter broadcast.
 */
package com.syrezo.milling.activities;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.syrezo.library.activities.Moresettings;
import com.syrezo.millingcalculator.R;

/**
 * This activity is to display the list for settings for mill application
 *
 */

public class MoreSettings extends Moresettings {

	@Override
	public View.OnClickListener setListener() {
		return buttonListener;
	}

	public View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(MoreSettings.this,
					UnitSettingActivity.class);
			startActivity(intent);
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating, so this class adds no menu items of its own.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_setting) {
			Intent settings = new Intent("com.syrezo.milling.activities.MillSettingsStarter");
			sendBroadcast(settings);
		}
		// Every item is reported as handled, so none reaches the superclass handler.
		return true;
	}
}
