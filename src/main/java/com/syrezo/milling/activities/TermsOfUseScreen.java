/*
 * An entry screen that prepares shared state and then either shows the terms page or moves on to
 * the calculator. onCreate points SyrezoActivity.mContext at this activity, marks the milling app
 * as current, and copies stored preferences into static SyrezoConstants fields that other screens
 * read. The terms page appears when the version code is above 1 and the terms are not yet
 * accepted, or when the screen is opened from a menu. Accept saves the flag and opens
 * MillingMachiningCalculation; decline saves false and keeps the user here. onStart then
 * recomputes inch_mode from a second preference file.
 */
package com.syrezo.milling.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syrezo.library.activities.MillingMachiningCalculation;
import com.syrezo.library.activities.SyrezoActivity;
import com.syrezo.library.units.SyrezoConstants;
import com.syrezo.library.units.SyrezoMillingUtils;
import com.syrezo.milling.controller.SharedPrefs;
import com.syrezo.millingcalculator.R;

import java.io.IOException;
import java.util.Locale;

/**
 * Class for user to view the terms using screen and display the terms page if
 * he is opening the application for the first time
 */
public class TermsOfUseScreen extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(R.string.terms_of_use);
		boolean isFromMenu = false;
		// The extra is read only when present, so a plain launch follows the first-run path.
		if (getIntent().hasExtra("fromMenu")) {
			isFromMenu = getIntent().getBooleanExtra("fromMenu", false);
		}

		SyrezoActivity.mContext = this;
		SyrezoConstants.currentApplication = SyrezoConstants.MILLING_APP;
		loadAllAppPreferences();
		// getVersion returns -1 when the lookup fails, so a version code of 1 or a failed lookup
		// skips the terms and goes straight home.
		if (getVersion() > 1) {

			// When opened from the menu the page is shown even if the terms were already accepted.
			if (!SharedPrefs.getInstance(TermsOfUseScreen.this)
					.getTermsAccepted() || isFromMenu) {
				setContentView(R.layout.terms_screen);

				// From the menu the page is read-only: the heading and both buttons are hidden, so
				// the stored acceptance cannot change here.
				if (isFromMenu) {
					LinearLayout heading = (LinearLayout) findViewById(R.id.heading);
					heading.setVisibility(View.GONE);

					Button decline = (Button) findViewById(R.id.decline);
					decline.setVisibility(View.GONE);
					Button accept = (Button) findViewById(R.id.accept);
					accept.setVisibility(View.GONE);
				}
				String languageId = Locale.getDefault().getLanguage();
				// For a default language of "de" this gives "terms_de.html".
				String fileName = "terms_" + languageId + ".html";
				WebView webView = (WebView) findViewById(R.id.helpview);
				AssetManager am = getResources().getAssets();
				try {
					// The file is opened (and closed) only to test that it exists; a missing file
					// throws IOException and the generic terms.html is loaded instead.
					am.open(fileName).close();
					webView.loadUrl("file:///android_asset/" + fileName);
				} catch (IOException e) {
					webView.loadUrl("file:///android_asset/terms.html");
				}
			} else {
				startHomeScreen();
			}
		} else {
			startHomeScreen();
		}
	}

	/**
	 * Copies settings from the "SYREZO_SCMC" file into static SyrezoConstants fields. Advanced
	 * mode raises the result limits to 5, 5 and 4; otherwise each limit is 2.
	 */
	private void loadAllAppPreferences() {
		SharedPreferences spfs = getSharedPreferences("SYREZO_SCMC", MODE_PRIVATE);
		boolean ad = spfs.getBoolean("advanced", false);
		if (ad) {
			SyrezoConstants.advanced_mode = true;
			SyrezoConstants.MAX_RESULTS_DRILLING = 5;
			SyrezoConstants.MAX_RESULTS_MILLING = 5;
			SyrezoConstants.MAX_RESULTS_TURNING = 4;
		} else {
			SyrezoConstants.advanced_mode = false;
			// Handles the max results for all the apps

			SyrezoConstants.MAX_RESULTS_DRILLING = 2;
			SyrezoConstants.MAX_RESULTS_MILLING = 2;
			SyrezoConstants.MAX_RESULTS_TURNING = 2;

		}

		// Only the exact text "Inch" turns on inch mode. A missing key falls back to the first
		// unitType entry.
		String units = spfs.getString("unit",
				SyrezoConstants.unitType.get(0));
		if (units.equals("Inch")) {
			SyrezoConstants.inch_mode = true;
		} else {
			SyrezoConstants.inch_mode = false;
		}

		String angle_type = spfs.getString("angle_type",
				SyrezoConstants.angleType.get(0));
		// The stored text is compared with the entering_angle string resource for the current
		// locale.
		if (angle_type.equals(getString(R.string.entering_angle))) {
			SyrezoConstants.entering_angle = true;
		} else {
			SyrezoConstants.entering_angle = false;
		}

		// The default is the current static value as text, so a missing key keeps that value.
		// parseDouble throws NumberFormatException if the rounded text is not a number.
		String machin_cost_per_hour = spfs.getString("machin_cost_per_hour",
				"" + SyrezoConstants.machine_cost_per_hour);
		machin_cost_per_hour = SyrezoMillingUtils
				.roundOffText(machin_cost_per_hour);
		SyrezoConstants.machine_cost_per_hour = Double
				.parseDouble(machin_cost_per_hour);

		String max_insert_indexes = spfs.getString("max_insert_indexes", ""
				+ SyrezoConstants.max_insert_indexes);

		max_insert_indexes = SyrezoMillingUtils
				.roundOffText(max_insert_indexes);

		SyrezoConstants.max_insert_indexes = Double
				.parseDouble(max_insert_indexes);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs after onCreate, so the inch_mode set here replaces the one set by
		// loadAllAppPreferences.
		initializeApplicationMode();
	}

	private void initializeApplicationMode() {
		SharedPreferences spfs = getSharedPreferences(
				"SYREZO_DRILLING_CALCULATOR", MODE_PRIVATE);
		// A stored METRIC value or the AUTOMATIC default gives metric mode; any other value gives
		// inch mode.
		String val = spfs.getString("unitvalue", SyrezoConstants.AUTOMATIC);

		if (val.equals(SyrezoConstants.METRIC)
				|| val.equals(SyrezoConstants.AUTOMATIC)) {
			SyrezoConstants.inch_mode = false;
		} else {
			SyrezoConstants.inch_mode = true;
		}

	}

	private int getVersion() {
		int version = -1;
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			// Stays -1 if the package lookup throws.
			version = pinfo.versionCode;
		} catch (Exception e) {
		}
		return version;
	}

	/**
	 * Calling when user decline to use the application
	 * */
	public void decline(View v) {
		// The OK button only dismisses the dialog, so the user stays on this screen.
		SharedPrefs.getInstance(TermsOfUseScreen.this).setTermsAccepted(false);
		AlertDialog.Builder build = new AlertDialog.Builder(
				TermsOfUseScreen.this);
		build.setTitle(getString(R.string.terms_of_use));
		build.setMessage(getString(R.string.decline_error));
		build.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		build.show();

	}

	/**
	 * Calling when user accept to use the application
	 * */

	public void accept(View v) {
		// The flag is committed before leaving, so later launches skip the terms.
		SharedPrefs.getInstance(TermsOfUseScreen.this).setTermsAccepted(true);
		startHomeScreen();
	}

	/**
	 * Starts home screen
	 */
	public void startHomeScreen() {
		Intent i = new Intent(TermsOfUseScreen.this,
				MillingMachiningCalculation.class);
		startActivity(i);
		// finish removes this screen, so Back from the home screen does not return to it.
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// The shared main menu is inflated with its delete entry removed.
		menu.removeItem(R.id.action_delete);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		if (item.getItemId() == R.id.action_setting) {
			Intent intent = new Intent(TermsOfUseScreen.this, MoreSettings.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			TermsOfUseScreen.this.startActivity(intent);
			return true;
		} else{
			return super.onOptionsItemSelected(item);
		}
	}

}
