/*
 * Builds three tappable rows from one layout, each with a label and a checkbox, and ticks the
 * checkbox that matches the stored unit string. A tap maps its row to a unit and sets
 * SyrezoConstants.inch_mode. It then commits the string and redraws the ticks. On create, a
 * missing stored value shows Automatic.
 */
package com.syrezo.library.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syrezo.library.R;
import com.syrezo.library.units.SyrezoConstants;

/**
 * The units screen of the apps: automatic (metric, as the apps read it), metric or inch. The choice
 * is stored under SyrezoConstants.SHARED_PREFS_UNIT and is in force at once, so a calculator opened
 * or returned to afterwards works in it.
 */
public class SharedUnitSettings extends ActionBarActivity {

	/**
	 * A private preferences file, opened in onCreate before any row can be tapped.
	 */
	private SharedPreferences settings;
	/**
	 * The row views are kept so that the click listener can tell rows apart by reference and
	 * showSelectedUnit can reach their checkboxes.
	 */
	private View automaticRow, metricRow, inchRow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_settings_units_automatic);
		getSupportActionBar().setTitle(R.string.units);

		settings = getSharedPreferences(SyrezoConstants.SHARED_PREFS_UNIT, MODE_PRIVATE);

		// Only the automatic row shows its unit_text description; the other rows leave it as the
		// layout has it.
		automaticRow = initializeUnitRow(R.id.firstItem, R.string.automatic);
		TextView description = (TextView) automaticRow.findViewById(R.id.unit_text);
		description.setText(R.string.uses_the_current_locale_setting_of_the_device_to_determine_the_unit);
		description.setVisibility(View.VISIBLE);
		metricRow = initializeUnitRow(R.id.secondItem, R.string.metric);
		inchRow = initializeUnitRow(R.id.thirdItem, R.string.inch);

		showSelectedUnit(settings.getString(SyrezoConstants.SHARED_PREFS_KEY,
				SyrezoConstants.AUTOMATIC));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.action_menu, menu);
		return true;
	}

	/**
	 * Looks up the row by id, sets its label and attaches the shared listener. The row's layout
	 * must contain labelfield_one and checkbox_unit.
	 */
	private View initializeUnitRow(int row, int title) {
		View layout = findViewById(row);
		((TextView) layout.findViewById(R.id.labelfield_one)).setText(title);
		layout.setOnClickListener(unitListener);
		return layout;
	}

	/**
	 * Ticks each checkbox whose constant equals unit. A stored string that matches none of the
	 * three leaves all of them unticked.
	 */
	private void showSelectedUnit(String unit) {
		((CheckBox) automaticRow.findViewById(R.id.checkbox_unit)).setChecked(unit
				.equals(SyrezoConstants.AUTOMATIC));
		((CheckBox) metricRow.findViewById(R.id.checkbox_unit)).setChecked(unit
				.equals(SyrezoConstants.METRIC));
		((CheckBox) inchRow.findViewById(R.id.checkbox_unit)).setChecked(unit
				.equals(SyrezoConstants.INCH));
	}

	/**
	 * Stores the unit of the clicked row and puts it in force.
	 */
	private View.OnClickListener unitListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			String unit;
			// Any row that is neither the metric row nor the inch row counts as Automatic.
			if (view == metricRow) {
				unit = SyrezoConstants.METRIC;
				SyrezoConstants.inch_mode = false;
			} else if (view == inchRow) {
				unit = SyrezoConstants.INCH;
				SyrezoConstants.inch_mode = true;
			} else {
				unit = SyrezoConstants.AUTOMATIC;
				// The apps read Automatic as metric when they start.
				SyrezoConstants.inch_mode = false;
			}
			// commit writes synchronously. inch_mode is already set above, so the calculators in
			// this process see the new unit even before they read the preferences.
			settings.edit().putString(SyrezoConstants.SHARED_PREFS_KEY, unit).commit();
			showSelectedUnit(unit);
		}
	};
}
