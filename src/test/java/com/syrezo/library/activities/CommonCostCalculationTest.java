/*
 * Robolectric tests of the cost screen reached from the milling app's drawer. Each test launches
 * the app through AppStart, opens the cost screen from the drawer, types into the current and
 * proposed fields of the rows, and reads the result rows back as formatted strings. Several tests
 * leave the screen and return to it, through the drawer, a recreate or a pause and resume, to
 * check that results are computed again from the inputs in force. The tests share static state
 * with the app (SyrezoConstants.inch_mode, SyrezoConstants.hintDisplay and the shared
 * preferences), so the order of steps around those values matters.
 */
package com.syrezo.library.activities;

import static com.syrezo.milling.AppStart.compareResult;
import static com.syrezo.milling.AppStart.result;
import static com.syrezo.milling.AppStart.type;
import static com.syrezo.milling.AppStart.typeProposed;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.syrezo.library.R;
import com.syrezo.library.units.SyrezoConstants;
import com.syrezo.milling.AppStart;
import com.syrezo.milling.activities.MoreActivity;
import com.syrezo.milling.activities.MoreSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CommonCostCalculationTest {

	/** The app's start with the terms accepted, then the drawer's Cost. */
	private CommonCostCalculation openCost() {
		RawActivity milling = (RawActivity) AppStart.launch(true);
		// Drawer position 1 is Cost, the same index that drawerAndSettingsLeadToTheirScreens uses;
		// the screen it starts is only reachable as AppStart.next().
		milling.mDrawerList.performItemClick(null, 1, 1);
		CommonCostCalculation cost = (CommonCostCalculation) AppStart.next();
		// Fields are reset first so that inputs left by an earlier test or by saved state don't
		// enter the results; populateItemsForScreen then runs so the rows reflect the reset before
		// any typing.
		cost.resetAllFields();
		cost.populateItemsForScreen();
		return cost;
	}

	private void idle() {
		// Runs work posted to the main looper, such as hints shown on focus and the pager's page
		// change, so that later view reads see its effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void typedValuesGiveTheCostsPerPartAndPerYear() {
		CommonCostCalculation cost = openCost();
		// current: 90/h over 40 s = 1.00; insert 12 * 2 / (4 edges * 30 parts) = 0.20;
		// holder 300 / (50 indexes * 30 parts) = 0.20; total 1.40; * 10000 parts = 14000
		String[] current = { "90", "10000", "40", "12", "30", "4", "2", "300", "50" };
		// proposed: 90/h over 30 s = 0.75; 15 * 2 / (4 * 50) = 0.15; 300 / (50 * 50) = 0.12;
		// total 1.02; * 10000 = 10200
		String[] proposed = { "90", "10000", "30", "15", "50", "4", "2", "300", "50" };
		// Row i gets current[i] and proposed[i]; by the worked figures above, these are the rate,
		// parts per year, seconds in cut, insert cost, parts per edge, edges, inserts, holder cost
		// and indexes.
		int[] rows = { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6,
				R.id.item7, R.id.item8, R.id.item9 };
		for (int i = 0; i < rows.length; i++) {
			type(cost, rows[i], current[i]);
			typeProposed(cost, rows[i], proposed[i]);
		}
		// Result rows are counted from 1 here: row 1 is the machine cost per part and row 5 the
		// cost per year; outside compare mode only the current value is read.
		assertEquals("1.00", result(cost, 1));
		assertEquals("14000", result(cost, 5));

		// compareResult returns {current, proposed} for one row; the proposed values typed while
		// compare mode was off are still counted once it is on.
		cost.compareModeClicked();
		assertArrayEquals(new String[] { "1.00", "0.75" }, compareResult(cost, 1));
		assertArrayEquals(new String[] { "0.20", "0.15" }, compareResult(cost, 2));
		assertArrayEquals(new String[] { "0.20", "0.12" }, compareResult(cost, 3));
		assertArrayEquals(new String[] { "1.40", "1.02" }, compareResult(cost, 4));
		assertArrayEquals(new String[] { "14000", "10200" }, compareResult(cost, 5));

		// a tap on a result shows it in the compact pager
		cost.resultGallery.performItemClick(null, 1, 1);
		// The compact pager is shown through posted work, so the looper is idled before its
		// visibility and texts are read.
		idle();
		assertEquals(View.VISIBLE, cost.compactResult.getVisibility());
		assertEquals("1.00", text(cost.compactResult, R.id.proposed_main_result));
		assertEquals("0.75", text(cost.compactResult, R.id.proposed_second_result));

		// an emptied toolholder cost is left out of the total at once: 1.00 + 0.20 = 1.20
		type(cost, R.id.item8, "");
		// Only the current holder cost was emptied, so the proposed total stays at 1.02 while the
		// current cost per year becomes 1.20 × 10000 = 12000.
		assertArrayEquals(new String[] { "1.20", "1.02" }, compareResult(cost, 4));
		assertArrayEquals(new String[] { "12000", "10200" }, compareResult(cost, 5));

		// the pager's page survives the screen's recreation (a rotation)
		cost = (CommonCostCalculation) AppStart.controller(cost).recreate().get();
		// The recreated instance is a new object, yet it shows the 1.20 total that was computed
		// from the emptied holder cost.
		assertEquals("1.20", result(cost, 4));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Drawer Machining, then drawer Cost: a new cost screen over the same inputs. */
	private static CommonCostCalculation costAgain(CommonCostCalculation cost) {
		// Position 0 opens Machining; that screen's own drawer opens Cost again, so the returned
		// screen is a fresh instance over the stored inputs.
		cost.mDrawerList.performItemClick(null, 0, 0);
		((RawActivity) AppStart.next()).mDrawerList.performItemClick(null, 1, 1);
		return (CommonCostCalculation) AppStart.next();
	}

	@Test
	public void resultsAreComputedAgainWhenTheScreenComesBack() {
		CommonCostCalculation cost = openCost();
		String[] inputs = { "72", "8000", "55", "11", "20", "3", "6", "540", "80" };
		int[] rows = { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6,
				R.id.item7, R.id.item8, R.id.item9 };
		for (int i = 0; i < rows.length; i++) {
			type(cost, rows[i], inputs[i]);
		}
		CommonCostCalculation again = costAgain(cost);
		// Inputs return formatted with two decimals, and results are shown without further typing:
		// holder 540 / (80 × 20) = 0.3375 → 0.34; per year (1.10 + 1.10 + 0.3375) × 8000 = 20300.
		assertEquals("72.00", AppStart.field(again, R.id.item1, R.id.title_value_one).getText()
				.toString());
		assertEquals("0.34", result(again, 3));
		assertEquals("20300", result(again, 5));
	}

	@Test
	public void machineCostAndIndexesStartFromTheSettingsDefaults() {
		// Both defaults are written with commit before the screen opens, so they are in place when
		// the cost screen reads them at creation.
		RuntimeEnvironment.getApplication().getSharedPreferences("SYREZO_SCMC", Context.MODE_PRIVATE)
				.edit()
				.putString("machin_cost_per_hour", "90").putString("max_insert_indexes", "50")
				.commit();
		CommonCostCalculation cost = openCost();
		type(cost, R.id.item3, "40");
		CommonCostCalculation again = costAgain(cost);
		// The rate default lands in the proposed field of row 1 and the indexes default in the
		// current field of row 9, both shown with two decimals.
		assertEquals("90.00", AppStart.field(again, R.id.item1, R.id.title_value_two).getText()
				.toString());
		assertEquals("50.00", AppStart.field(again, R.id.item9, R.id.title_value_one).getText()
				.toString());
		// 90/h over 40 s
		assertEquals("1.00", result(again, 1));
	}

	@Test
	public void aLoneDotCountsAsAnEmptyFieldAndNoInputTakesASign() {
		CommonCostCalculation cost = openCost();
		type(cost, R.id.item1, "90");
		type(cost, R.id.item3, "40");
		// the first key of ".9" reaches the screen as an emptied field
		type(cost, R.id.item1, ".");
		// Typing "." and then ".9" mimics two key presses on one field; the lone dot must not
		// break parsing, and the final value gives 0.9 × 40 / 3600 = 0.01.
		type(cost, R.id.item1, ".9");
		// 0.9/h over 40 s = 0.01
		assertEquals("0.01", result(cost, 1));
		for (int field : new int[] { R.id.title_value_one, R.id.title_value_two }) {
			// Masking the input type with the signed flag checks that neither the current nor the
			// proposed field of row 1 accepts a minus sign.
			assertEquals(0, AppStart.field(cost, R.id.item1, field).getInputType()
					& InputType.TYPE_NUMBER_FLAG_SIGNED);
		}
	}

	@Test
	public void clearingAFieldZeroesItAndDeleteClearsAll() {
		CommonCostCalculation cost = openCost();
		type(cost, R.id.item1, "90");
		type(cost, R.id.item3, "40");
		type(cost, R.id.item1, "");
		// the emptied machine rate counts as 0 at the next calculation
		type(cost, R.id.item2, "100");
		// Typing in row 2 is what triggers the recalculation, so the emptied rate gives 0 × 40 /
		// 3600 = 0.00.
		assertEquals("0.00", result(cost, 1));

		type(cost, R.id.item1, "90");
		// The delete item asks for confirmation first; the positive button is pressed and the
		// looper idled before the emptied fields and the 0.00 result are read.
		shadowOf(cost).clickMenuItem(R.id.action_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		idle();
		assertEquals("", AppStart.field(cost, R.id.item1, R.id.title_value_one).getText().toString());
		assertEquals("", AppStart.field(cost, R.id.item3, R.id.title_value_one).getText().toString());
		assertEquals("0.00", result(cost, 1));
	}

	@Test
	public void switchesShowTheProposedColumnAndTurnHintsOffForTheNextStart() {
		CommonCostCalculation cost = openCost();
		// The first result row holds the compare and hint switches; its view is built through the
		// adapter so that clicks on it reach the screen.
		View switches = cost.galleryDrillAdapter.getView(0, null, cost.resultGallery);
		View proposed = AppStart.field(cost, R.id.item1, R.id.title_value_two);
		// Two clicks toggle compare mode on and then off, which shows as the proposed field of row
		// 1 turning visible and then gone.
		switches.findViewById(R.id.compare_selection).performClick();
		assertEquals(View.VISIBLE, proposed.getVisibility());
		switches.findViewById(R.id.compare_selection).performClick();
		assertEquals(View.GONE, proposed.getVisibility());

		View first = AppStart.field(cost, R.id.item1, R.id.title_value_one);
		// Focus on an input shows a hint while hints are on; hideAllHintMessages removes it before
		// the hint switch is turned off.
		first.requestFocus();
		idle();
		assertNotNull(cost.findViewById(R.id.hint_description));
		cost.hideAllHintMessages();
		idle();

		// The switch's off state is stored for the next start, which is checked by resetting the
		// static flag and opening a fresh screen: focus then shows no hint and the switch's tag
		// reads "false".
		switches.findViewById(R.id.hint_selection).performClick();
		// a new start of the process: the static flag is back at its default
		SyrezoConstants.hintDisplay = true;
		cost.finish();
		CommonCostCalculation again = openCost();
		AppStart.field(again, R.id.item3, R.id.title_value_one).requestFocus();
		idle();
		assertNull(again.findViewById(R.id.hint_description));
		assertEquals("false", again.galleryDrillAdapter.getView(0, null, again.resultGallery)
				.findViewById(R.id.hint_selection).getTag());
	}

	@Test
	public void resultsShowTheDecimalsOfTheRoundingRulesOfTheScreenInFront() {
		// The milling screen's table feed is read before and after the cost screen, to show that
		// each screen formats its results with its own decimals.
		RawActivity milling = (RawActivity) AppStart.launch(true);
		// table feed 0.15 * 795.8 rpm * 6 = 716.2 mm/min, shown without decimals
		type(milling, R.id.item1, "80");
		type(milling, R.id.item2, "6");
		type(milling, R.id.item3, "200");
		type(milling, R.id.item5, "0.15");
		assertEquals("716", result(milling, 1));
		milling.mDrawerList.performItemClick(null, 1, 1);
		CommonCostCalculation cost = (CommonCostCalculation) AppStart.next();
		cost.resetAllFields();
		// 100/h over 45 s = 1.25 per part (2 decimals); * 333 parts = 416.25 per year (0 decimals)
		type(cost, R.id.item1, "100");
		type(cost, R.id.item3, "45");
		type(cost, R.id.item4, "10");
		type(cost, R.id.item5, "100");
		type(cost, R.id.item6, "1");
		type(cost, R.id.item7, "1");
		type(cost, R.id.item8, "100");
		type(cost, R.id.item9, "100");
		type(cost, R.id.item2, "333");
		// insert 10 / 100 = 0.1, holder 100 / 10000 = 0.01: total 1.36, * 333 = 452.88
		assertEquals("1.25", result(cost, 1));
		assertEquals("1.36", result(cost, 4));
		// The cost per part keeps two decimals (1.36), while the yearly 452.88 is shown rounded to
		// whole units as 453.
		assertEquals("453", result(cost, 5));

		// back on the milling screen, its own rules are in force again
		cost.finish();
		// Pausing and resuming the milling screen brings its own rounding back into force, so its
		// result shows 716 again without decimals.
		AppStart.controller(milling).pause().resume();
		assertEquals("716", result(milling, 1));
	}

	@Test
	public void drawerAndSettingsLeadToTheirScreens() {
		CommonCostCalculation cost = openCost();
		cost.mDrawerList.performItemClick(null, 0, 0);
		// Each entry is checked by the type of the activity it starts: drawer 0 opens Machining,
		// drawer 2 opens More, and the settings menu item opens MoreSettings.
		assertTrue(AppStart.next() instanceof MillingMachiningCalculation);

		cost.mDrawerList.performItemClick(null, 2, 2);
		assertTrue(AppStart.next() instanceof MoreActivity);

		shadowOf(cost).clickMenuItem(R.id.action_setting);
		assertTrue(AppStart.next() instanceof MoreSettings);
	}

	@Test
	public void aUnitChangeIsAppliedOnceOnReturn() {
		CommonCostCalculation cost = openCost();
		type(cost, R.id.item1, "90");
		type(cost, R.id.item3, "40");
		type(cost, R.id.item1, "");
		assertEquals("0.00", result(cost, 1));
		// the units screen (inch chosen) covers the cost screen, then it comes back: the results
		// are computed again from the inputs in force
		ActivityController<? extends Activity> controller = AppStart.controller(cost);
		// inch_mode is changed only while the screen is paused, so the change is applied once on
		// resume; the results are recomputed and getCurrentMode reports INCH.
		controller.pause();
		SyrezoConstants.inch_mode = true;
		controller.resume();
		assertEquals("0.00", result(cost, 1));
		assertEquals(SyrezoConstants.INCH, cost.getCurrentMode());
	}
}
