/*
 * Shows the settings rows and saves each change in the "SYREZO_SCMC" preferences. After every
 * saved change it copies all stored values into the static fields of SyrezoConstants through
 * loadAllAppPreferences, so other screens read them from there. onCreate fills the rows from the
 * stored values. onResume shows the unit chosen in the separate unit preferences and saves the
 * unit in force under "unit". The subclass supplies the Units row listener through setListener,
 * which is called once, during onCreate.
 */
package com.syrezo.library.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.syrezo.library.R;
import com.syrezo.library.units.SyrezoConstants;
import com.syrezo.library.units.SyrezoMillingUtils;

/**
 * The settings screen of the apps: advanced calculation, angle type, the default machine cost per
 * hour and max insert indexes, kept in the "SYREZO_SCMC" preferences that the apps load when they
 * start, and a Units row whose listener the app gives.
 */
public abstract class Moresettings extends ActionBarActivity {

	/**
	 * The listener of the Units row.
	 */
	public abstract View.OnClickListener setListener();

	/**
	 * Assigned at the start of onCreate, before any listener can run; every listener and onResume
	 * write through it.
	 */
	private SharedPreferences settings;
	private TextView angleType;
	private TextView unit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_settings_unit);
		getSupportActionBar().setTitle(R.string.settings);

		settings = getSharedPreferences("SYREZO_SCMC", MODE_PRIVATE);

		// advanced calculation
		View advancedRow = findViewById(R.id.firstItem);
		((TextView) advancedRow.findViewById(R.id.labelfield))
				.setText(R.string.advanced_calculation);
		ToggleButton advanced = (ToggleButton) advancedRow.findViewById(R.id.checkbox);
		// The stored state is set before the listener is attached, so showing it does not write it
		// back or reload the constants.
		advanced.setChecked(settings.getBoolean("advanced", false));
		advanced.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The value is stored before the reload because loadAllAppPreferences reads it
				// back from settings, not from isChecked.
				settings.edit().putBoolean("advanced", isChecked).commit();
				loadAllAppPreferences();
			}
		});

		// angle type, stored as the text of the entering or lead angle
		View angleRow = findViewById(R.id.secondItem);
		((TextView) angleRow.findViewById(R.id.labelfield)).setText(R.string.angle_type);
		angleType = (TextView) angleRow.findViewById(R.id.subtitle);
		// With nothing stored, the first entry of angleType is shown.
		angleType.setText(settings.getString("angle_type",
				SyrezoConstants.angleType.get(0)));
		angleRow.setOnClickListener(angleTypeListener);

		// default values, stored as text
		initializeDefaultValue(R.id.thirdItem, R.string.machine_cost_per_hour,
				"machin_cost_per_hour", SyrezoConstants.machine_cost_per_hour);
		initializeDefaultValue(R.id.fourthItem, R.string.max_insert_indexes,
				"max_insert_indexes", SyrezoConstants.max_insert_indexes);

		// units
		View unitRow = findViewById(R.id.item1);
		((TextView) unitRow.findViewById(R.id.labelfield)).setText(R.string.units);
		unit = (TextView) unitRow.findViewById(R.id.subtitle);
		// setListener is called only here, so the row keeps the listener returned at creation.
		unitRow.setOnClickListener(setListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The units screen may have changed the unit: its choice is shown, and the unit in force
		// is kept under "unit" too.
		unit.setText(getSharedPreferences(SyrezoConstants.SHARED_PREFS_UNIT, MODE_PRIVATE)
				.getString(SyrezoConstants.SHARED_PREFS_KEY, SyrezoConstants.AUTOMATIC));
		// Stores entry 1 of unitType in inch mode and entry 0 otherwise, on every resume even when
		// nothing changed.
		settings.edit().putString("unit",
				SyrezoConstants.unitType.get(SyrezoConstants.inch_mode ? 1 : 0)).commit();
	}

	/**
	 * Shows a default value row; a value typed there is stored when it is a number.
	 */
	private void initializeDefaultValue(int row, int title, final String key, double defaultValue) {
		View layout = findViewById(row);
		((TextView) layout.findViewById(R.id.title_textfield)).setText(title);
		EditText field = (EditText) layout.findViewById(R.id.title_value_one);
		// The stored text is shown after roundOffText. With no stored text, the default double's
		// string form is shown instead.
		field.setText(SyrezoMillingUtils.roundOffText(settings.getString(key, "" + defaultValue)));
		field.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				// Both the rounded and the raw text must parse. Double.parseDouble throws on "" or
				// "-", so clearing the field or typing a lone sign stores nothing and keeps the
				// last stored value.
				try {
					// The apps parse the stored text this way when they start.
					Double.parseDouble(SyrezoMillingUtils.roundOffText(text));
					Double.parseDouble(text);
				} catch (NumberFormatException e) {
					return;
				}
				// The raw text is stored, not the rounded text; rounding happens again whenever it
				// is read.
				settings.edit().putString(key, text).commit();
				loadAllAppPreferences();
			}
		});
	}

	/**
	 * Lets the user pick the entering or the lead angle.
	 */
	private View.OnClickListener angleTypeListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			new AlertDialog.Builder(Moresettings.this)
					.setTitle(R.string.angle_type)
					.setItems(SyrezoConstants.angleType.toArray(new String[0]),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// which indexes the same list that gave the dialog items, so
									// text is always an entry of angleType.
									String text = SyrezoConstants.angleType.get(which);
									angleType.setText(text);
									settings.edit().putString("angle_type", text).commit();
									loadAllAppPreferences();
								}
							}).show();
		}
	};

	/**
	 * Puts the stored settings in force, as the apps do when they start, so that the next screen
	 * works with them.
	 */
	private void loadAllAppPreferences() {
		// Advanced mode allows 5 drilling, 5 milling and 4 turning results; otherwise each is
		// limited to 2.
		if (settings.getBoolean("advanced", false)) {
			SyrezoConstants.advanced_mode = true;
			SyrezoConstants.MAX_RESULTS_DRILLING = 5;
			SyrezoConstants.MAX_RESULTS_MILLING = 5;
			SyrezoConstants.MAX_RESULTS_TURNING = 4;
		} else {
			SyrezoConstants.advanced_mode = false;
			SyrezoConstants.MAX_RESULTS_DRILLING = 2;
			SyrezoConstants.MAX_RESULTS_MILLING = 2;
			SyrezoConstants.MAX_RESULTS_TURNING = 2;
		}

		// True only when the stored text equals the entering_angle string resource; any other
		// text, a lead-angle entry included, makes it false.
		SyrezoConstants.entering_angle = settings.getString("angle_type",
				SyrezoConstants.angleType.get(0)).equals(getString(R.string.entering_angle));

		// When the key is absent, the default is the field's current value, so the field keeps
		// that value after rounding.
		SyrezoConstants.machine_cost_per_hour = Double.parseDouble(SyrezoMillingUtils
				.roundOffText(settings.getString("machin_cost_per_hour", ""
						+ SyrezoConstants.machine_cost_per_hour)));
		SyrezoConstants.max_insert_indexes = Double.parseDouble(SyrezoMillingUtils
				.roundOffText(settings.getString("max_insert_indexes", ""
						+ SyrezoConstants.max_insert_indexes)));
	}
}
