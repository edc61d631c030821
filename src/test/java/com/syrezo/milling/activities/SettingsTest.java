/*
 * Robolectric tests of the settings and unit screens, which write SharedPreferences and also set
 * the static fields of SyrezoConstants that the calculators read. Each test drives the screens
 * through clicks and typed text, then checks the stored strings, the static values and, where it
 * matters, what the next calculator opened shows. Because SyrezoConstants is static, tests set the
 * values they depend on before opening a screen. The locale change is undone in a finally block.
 */
package com.syrezo.milling.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.syrezo.library.units.SyrezoConstants;
import com.syrezo.milling.AppStart;
import com.syrezo.milling.controller.AppConst;
import com.syrezo.millingcalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Reads the text of the view with the given id inside one settings row, such as that row's
	 * subtitle.
	 */
	private static String text(Activity screen, int row, int id) {
		return ((TextView) screen.findViewById(row).findViewById(id)).getText().toString();
	}

	private static boolean checked(Activity screen, int row) {
		return ((CheckBox) screen.findViewById(row).findViewById(R.id.checkbox_unit)).isChecked();
	}

	@Test
	public void receiversAreRegisteredAndOpenMoreAndSettings() {
		Activity calculator = AppStart.launch(true);
		String[][] receivers = { { AppConst.moreBroadCast, MoreActivity.class.getName() },
				{ AppConst.settingsBroadCast, MoreSettings.class.getName() } };
		for (String[] receiver : receivers) {
			// Each action must resolve to exactly one receiver, whose class name equals the action
			// string itself. Sending that action must then start the matching screen.
			List<ResolveInfo> found = calculator.getPackageManager().queryBroadcastReceivers(
					new Intent(receiver[0]), 0);
			assertEquals(1, found.size());
			assertEquals(receiver[0], found.get(0).activityInfo.name);
			calculator.sendBroadcast(new Intent(receiver[0]));
			assertEquals(receiver[1], AppStart.next().getClass().getName());
		}
	}

	@Test
	public void settingsAreStoredAndInForceOnTheNextScreen() {
		// Preset values give the settings fields known contents, which are shown with two
		// decimals, so 800 appears as 800.00.
		SyrezoConstants.machine_cost_per_hour = 800;
		SyrezoConstants.max_insert_indexes = 400;
		MoreActivity more = MoreActivityTest.more();
		shadowOf(more).clickMenuItem(R.id.action_setting);
		MoreSettings settings = (MoreSettings) AppStart.next();
		SharedPreferences stored = settings.getSharedPreferences("SYREZO_SCMC", Context.MODE_PRIVATE);

		assertEquals("Settings", settings.getSupportActionBar().getTitle());
		assertEquals("Entering angle", text(settings, R.id.secondItem, R.id.subtitle));
		EditText cost = AppStart.field(settings, R.id.thirdItem, R.id.title_value_one);
		EditText indexes = AppStart.field(settings, R.id.fourthItem, R.id.title_value_one);
		assertEquals("800.00", cost.getText().toString());
		assertEquals("400.00", indexes.getText().toString());

		ToggleButton advanced = (ToggleButton) settings.findViewById(R.id.firstItem).findViewById(
				R.id.checkbox);
		advanced.performClick();
		// Clicking the second row opens the angle picker. Its item 1 is Lead angle, which also
		// becomes the row's subtitle.
		settings.findViewById(R.id.secondItem).performClick();
		ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Angle type", picker.getTitle());
		picker.clickOnItem(1);
		// Each edit is stored at once, in both the preferences and SyrezoConstants, with no
		// separate save step.
		cost.setText("650");
		// a field being retyped keeps the last number stored
		indexes.setText("300");
		indexes.setText("");

		assertTrue(stored.getBoolean("advanced", false));
		assertEquals("Lead angle", stored.getString("angle_type", null));
		assertEquals("Lead angle", text(settings, R.id.secondItem, R.id.subtitle));
		assertEquals("650", stored.getString("machin_cost_per_hour", null));
		assertEquals("300", stored.getString("max_insert_indexes", null));
		assertTrue(SyrezoConstants.advanced_mode);
		// With advanced mode on, milling may list 5 results.
		assertEquals(5, SyrezoConstants.MAX_RESULTS_MILLING);
		assertEquals(650, SyrezoConstants.machine_cost_per_hour, 0);
		assertEquals(300, SyrezoConstants.max_insert_indexes, 0);

		// the calculator opened next asks for the lead angle
		more.mDrawerList.performItemClick(null, 0, 0);
		Activity calculator = AppStart.next();
		// The angle type chosen in settings relabels the calculator's item10 field.
		assertEquals("Lead angle", text(calculator, R.id.item10, R.id.title_textfield));

		// switched off again: the plain limits of 2 results
		advanced.performClick();
		assertFalse(stored.getBoolean("advanced", true));
		assertFalse(SyrezoConstants.advanced_mode);
		assertEquals(2, SyrezoConstants.MAX_RESULTS_DRILLING);
	}

	/** Settings from the calculator's menu. */
	private static MoreSettings settings(Activity calculator) {
		shadowOf(calculator).clickMenuItem(R.id.action_setting);
		return (MoreSettings) AppStart.next();
	}

	@Test
	public void defaultsAreRoundedWithTheCarry() {
		Activity calculator = AppStart.launch(true);
		EditText cost = AppStart.field(settings(calculator), R.id.thirdItem, R.id.title_value_one);
		cost.setText("650.999");
		// 650.999 rounded to two decimals carries into the whole number, giving 651.00, so exactly
		// 651.
		assertEquals(651, SyrezoConstants.machine_cost_per_hour, 0);
		// cut digits that are all zero add nothing
		cost.setText("650.990");
		assertEquals(650.99, SyrezoConstants.machine_cost_per_hour, 1e-9);
		// 2.9999 is left in the field. After switching to inches it must show as 3.000, rounded to
		// three decimals with the carry.
		cost.setText("2.9999");
		// in inches, with three decimals
		settings(calculator).findViewById(R.id.item1).performClick();
		AppStart.next().findViewById(R.id.thirdItem).performClick();
		assertEquals("3.000", AppStart.field(settings(calculator), R.id.thirdItem,
				R.id.title_value_one).getText().toString());
	}

	@Test
	public void aMistypedDefaultIsNotStored() {
		MoreSettings settings = settings(AppStart.launch(true));
		EditText cost = AppStart.field(settings, R.id.thirdItem, R.id.title_value_one);
		cost.setText("650");
		// 12.5.3 does not parse as a number, so both the stored string and the static value keep
		// the last good 650.
		cost.setText("12.5.3");
		assertEquals("650", settings.getSharedPreferences("SYREZO_SCMC", Context.MODE_PRIVATE)
				.getString("machin_cost_per_hour", null));
		assertEquals(650, SyrezoConstants.machine_cost_per_hour, 0);
	}

	@Test
	public void unitsAreStoredAndInForceAndTheMenuNavigates() {
		Locale locale = Locale.getDefault();
		Activity calculator = AppStart.launch(true);
		// 25.4 is typed while still in millimetres, so the later switch to inches can be seen as
		// 1.000 in the calculator.
		AppStart.type(calculator, R.id.item1, "25.4");
		shadowOf(calculator).clickMenuItem(R.id.action_setting);
		AppStart.next().findViewById(R.id.item1).performClick();
		UnitSettingActivity units = (UnitSettingActivity) AppStart.next();
		SharedPreferences stored = units.getSharedPreferences(SyrezoConstants.SHARED_PREFS_UNIT,
				Context.MODE_PRIVATE);
		// Automatic is the checked row before any choice is made.
		assertTrue(checked(units, R.id.firstItem));

		// automatic is metric, as the app reads it when it starts, on an en_US device too
		SyrezoConstants.inch_mode = true;
		try {
			Locale.setDefault(Locale.US);
			units.findViewById(R.id.firstItem).performClick();
			assertFalse(SyrezoConstants.inch_mode);
		} finally {
			// The locale is restored even if an assertion fails, so later tests do not run as
			// en_US.
			Locale.setDefault(locale);
		}
		assertEquals("Automatic", stored.getString(SyrezoConstants.SHARED_PREFS_KEY, null));

		units.findViewById(R.id.secondItem).performClick();
		assertEquals("Metric", stored.getString(SyrezoConstants.SHARED_PREFS_KEY, null));
		assertFalse(SyrezoConstants.inch_mode);

		units.findViewById(R.id.thirdItem).performClick();
		assertEquals("Inch", stored.getString(SyrezoConstants.SHARED_PREFS_KEY, null));
		assertTrue(SyrezoConstants.inch_mode);
		assertTrue(checked(units, R.id.thirdItem));
		// The three rows are exclusive: choosing Inch clears the other two checkboxes.
		assertFalse(checked(units, R.id.firstItem) || checked(units, R.id.secondItem));

		// The unit screen's menu leads to More and to the milling home list, whose first row opens
		// the calculator.
		shadowOf(units).clickMenuItem(R.id.menu_settings);
		assertTrue(AppStart.next() instanceof MoreActivity);
		shadowOf(units).clickMenuItem(R.id.menu_milling);
		MillingActivity home = (MillingActivity) AppStart.next();
		MillingActivityTest.clickRow((ListView) home.findViewById(R.id.lv_main_list), 0);
		// the calculator now works in inches: 25.4 mm = 1 in, shown with 3 decimals
		calculator = AppStart.next();
		EditText diameter = AppStart.field(calculator, R.id.item1, R.id.title_value_one);
		assertEquals("1.000", diameter.getText().toString());
		assertEquals("in", diameter.getHint().toString());
	}
}
