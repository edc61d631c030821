/*
 * Follows the path from the calculator's settings action to the Units screen and from there to the
 * milling home screen, checking that the home screen loads the settings stored earlier into the
 * SyrezoConstants statics, and then that its list rows open the machining calculator and the cost
 * screen.
 */
package com.syrezo.milling.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.syrezo.library.activities.CommonCostCalculation;
import com.syrezo.library.activities.MillingMachiningCalculation;
import com.syrezo.library.units.SyrezoConstants;
import com.syrezo.milling.AppStart;
import com.syrezo.millingcalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MillingActivityTest {

	/** Clicks a row of a list screen as a user does; returns the row's text. */
	static String clickRow(ListView list, int position) {
		// The row view is built by the adapter, so the returned text is the label the user sees at
		// that position.
		TextView row = (TextView) list.getAdapter().getView(position, null, list)
				.findViewById(R.id.list_item);
		list.performItemClick(row, position, position);
		return row.getText().toString();
	}

	@Test
	public void homeListLoadsTheSettingsAndOpensMachiningAndCost() {
		Activity calculator = AppStart.launch(true);
		// The settings are written after launch but before the home screen opens, so it is the
		// home screen that reads them.
		calculator.getSharedPreferences("SYREZO_SCMC", Context.MODE_PRIVATE).edit()
				.putBoolean("advanced", true)
				.putString("angle_type", calculator.getString(R.string.lead_angle))
				.putString("machin_cost_per_hour", "650.5")
				.putString("max_insert_indexes", "120").commit();
		// Set to true beforehand so that the false checked below proves the home screen applied
		// the stored lead-angle type.
		SyrezoConstants.entering_angle = true;

		// the calculator's settings action, the Units row, then the action menu's Milling item
		shadowOf(calculator).clickMenuItem(R.id.action_setting);
		// Item1 of the settings screen is the Units row.
		AppStart.next().findViewById(R.id.item1).performClick();
		Activity units = AppStart.next();
		shadowOf(units).clickMenuItem(R.id.menu_milling);
		MillingActivity home = (MillingActivity) AppStart.next();

		assertEquals(home.getString(R.string.milling), home.getSupportActionBar().getTitle());
		assertTrue(SyrezoConstants.advanced_mode);
		// With advanced on, the result limits become 5 for milling and 4 for turning, where the
		// milling calculator shows 2 without it.
		assertEquals(5, SyrezoConstants.MAX_RESULTS_MILLING);
		assertEquals(4, SyrezoConstants.MAX_RESULTS_TURNING);
		assertFalse(SyrezoConstants.entering_angle);
		assertEquals(650.5, SyrezoConstants.machine_cost_per_hour, 0);
		assertEquals(120, SyrezoConstants.max_insert_indexes, 0);

		ListView list = (ListView) home.findViewById(R.id.lv_main_list);
		assertEquals("Machining calculations", clickRow(list, 0));
		assertTrue(AppStart.next() instanceof MillingMachiningCalculation);
		assertEquals("Cost", clickRow(list, 1));
		Activity cost = AppStart.next();
		assertTrue(cost instanceof CommonCostCalculation);
		// Caller 1 marks the cost screen as opened from the milling app, the same value the
		// calculator's drawer passes.
		assertEquals(1, cost.getIntent().getIntExtra("caller", 0));
	}
}
