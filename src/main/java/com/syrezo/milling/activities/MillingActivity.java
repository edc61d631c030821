package com.syrezo.milling.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syrezo.library.activities.CommonCostCalculation;
import com.syrezo.library.activities.MillingMachiningCalculation;
import com.syrezo.library.entity.BaseListRowData;
import com.syrezo.library.units.SyrezoConstants;
import com.syrezo.library.units.SyrezoMillingUtils;
import com.syrezo.millingcalculator.R;

import java.util.ArrayList;

/**
 * This is the main class for mill application, It displays list of items,User
 * can choose any one of the item from list and perform the calculation
 *
 */

public class MillingActivity extends BaseActivity {

	ArrayList<BaseListRowData> rowDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(R.string.milling);

		// Copies the saved preferences into static SyrezoConstants fields on each creation.
		loadAllAppPreferences();
	}

	private void loadAllAppPreferences() {
		SharedPreferences settings = getSharedPreferences(
				"SYREZO_SCMC", MODE_PRIVATE);
		boolean advanced = settings
				.getBoolean("advanced", false);
		// Advanced mode raises the result limits to 5, 5 and 4. Otherwise each limit is 2.
		if (advanced) {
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

		// The default is the first unitType entry. Only an exact "Inch" selects inch mode, and
		// onStart later overwrites inch_mode.
		String units = settings.getString("unit",
				SyrezoConstants.unitType.get(0));
		// check if the unit type is metric or imperial
		if (units.equals("Inch")) {
			SyrezoConstants.inch_mode = true;
		} else {
			SyrezoConstants.inch_mode = false;
		}
		// check if entring angle is selected
		String angle_type = settings.getString(
				"angle_type",
				SyrezoConstants.angleType.get(0));
		// The comparison is against the localized string, so a value saved under another language
		// does not match.
		if (angle_type.equals(getString(R.string.entering_angle)))
			SyrezoConstants.entering_angle = true;
		else
			SyrezoConstants.entering_angle = false;

		String machin_cost_per_hour = settings.getString(
				"machin_cost_per_hour", ""
						+ SyrezoConstants.machine_cost_per_hour);
		// The value is stored as text. When nothing is stored, the current static value is the
		// default. The text goes through roundOffText before parsing.
		SyrezoConstants.machine_cost_per_hour = Double
				.parseDouble(SyrezoMillingUtils.roundOffText(machin_cost_per_hour));
		// max insert indexes value
		String max_insert_indexes = settings.getString(
				"max_insert_indexes", ""
						+ SyrezoConstants.max_insert_indexes);
		SyrezoConstants.max_insert_indexes = Double
				.parseDouble(SyrezoMillingUtils.roundOffText(max_insert_indexes));
	}

	@Override
	public int setLayout() {
		return R.layout.activity_home;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This runs after onCreate on every start, so the inch_mode it sets from
		// "SYREZO_DRILLING_CALCULATOR" replaces the one from "SYREZO_SCMC".
		initializeApplicationMode();
		setOnItemClickListener(moreListClick);
	}

	/**
	 * This listener is used to check which item list user has selected
	 */
	public AdapterView.OnItemClickListener moreListClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Positions follow the row order in getListDetails: 0 is machining, 1 is cost.
			switch (position) {
			case 0:
				Intent machining = new Intent(MillingActivity.this,
						MillingMachiningCalculation.class);
				machining.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(machining);
				break;
			case 1:
				Intent cost = new Intent(MillingActivity.this,
						CommonCostCalculation.class);
				cost.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				cost.putExtra("caller", 1);
				startActivity(cost);
				break;

			default:
				break;

			}

		}
	};

	/**
	 * METRIC and AUTOMATIC both mean metric, and AUTOMATIC is also the default when nothing is
	 * stored. Any other value means inch.
	 */
	private void initializeApplicationMode() {

		SharedPreferences settings = getSharedPreferences(
				"SYREZO_DRILLING_CALCULATOR", MODE_PRIVATE);
		String units = settings.getString("unitvalue",
				SyrezoConstants.AUTOMATIC);
		// check if the unit type is metric or imperial
		if (units.equals(SyrezoConstants.METRIC)
				|| units.equals(SyrezoConstants.AUTOMATIC)) {
			SyrezoConstants.inch_mode = false;
		} else {
			SyrezoConstants.inch_mode = true;
		}

	}

	@Override
	public ArrayList<BaseListRowData> getListDetails() {
		// The row order must match the switch in moreListClick.
		rowDetails = new ArrayList<BaseListRowData>();
		rowDetails.add(generateListRow(R.string.machining_calculations, false));
		rowDetails.add(generateListRow(R.string.cost, false));
		return rowDetails;
	}

	@Override
	public boolean isListRequired() {
		return true;
	}

}
