/*
 * Exercises the milling calculator as it is reached from app start: the typed values, the pickers,
 * the material picker, compare mode, clearing, a unit change made on the cost screen, and the
 * drawer and menu broadcasts. Each test calls start, which writes the two preference files the
 * screens read, launches through AppStart with terms accepted and then confirms Delete, so values
 * left by an earlier test or start are cleared. Inputs are typed and read back through the rows'
 * EditTexts, and results are read from gallery views that the adapter builds on demand. The
 * material picker is built as a real activity, and the result it sets is passed back by hand.
 */
package com.syrezo.library.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrezo.library.R;
import com.syrezo.library.units.SyrezoConstants;
import com.syrezo.milling.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The milling calculator from the app's start (terms accepted). Rows: 1 Dcap, 2 zc, 3 vc, 4 n, 5
 * fz, 6 hex, 7 ap, 8 ae, 9 cutter position, 10 angle, 11 kc, 12 lm, 13 passes. Gallery: 0 the
 * switches, then vf, Q, Pc, Mc, Tc (rounded by MillingMachiningData_en.xml: metric 0/1/2/1/1,
 * inch 1/2/2/1/1 decimals).
 */
@RunWith(RobolectricTestRunner.class)
public class MillingMachiningCalculationTest {

	/**
	 * The screen under test; start and the return from the cost screen replace it with a new
	 * instance.
	 */
	private MillingMachiningCalculation calc;

	/** Starts the app with these settings, then clears what an earlier test left (delete, yes). */
	private void start(boolean advanced, boolean inch, boolean lead) {
		Application app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the settings are stored before the launched screen reads
		// them; the angle type is saved as the localized string from resources.
		app.getSharedPreferences("SYREZO_SCMC", Context.MODE_PRIVATE).edit()
				.putBoolean("advanced", advanced)
				.putString("angle_type", app.getString(lead ? R.string.lead_angle : R.string.entering_angle))
				.commit();
		app.getSharedPreferences("SYREZO_DRILLING_CALCULATOR", Context.MODE_PRIVATE).edit()
				.putString("unitvalue", inch ? SyrezoConstants.INCH : SyrezoConstants.METRIC).commit();
		// The cast holds because, with terms accepted, the launcher leads to this calculator.
		calc = (MillingMachiningCalculation) AppStart.launch(true);
		shadowOf(calc).clickMenuItem(R.id.action_delete);
		// Delete first asks for confirmation; the positive button clears the screen, and the idle
		// runs whatever that posts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void idle() {
		// Runs all tasks queued on the main looper, so that posted updates and activity starts
		// take effect before the next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void type(int row, String text) {
		AppStart.type(calc, row, text);
	}

	private String shown(int row) {
		return AppStart.field(calc, row, R.id.title_value_one).getText().toString();
	}

	private String result(int position) {
		return AppStart.result(calc, position);
	}

	private String unit(int position) {
		// With no view to reuse, getView builds a fresh row that reflects the adapter's current
		// values.
		View row = calc.galleryDrillAdapter.getView(position, null, calc.resultGallery);
		return ((TextView) row.findViewById(R.id.singleResultUnit)).getText().toString();
	}

	/** Opens a picker row's list and picks an item; returns the list's title. */
	private String pick(int row, int which, int item) {
		// which selects the current or the proposed field of the row; clicking it opens the row's
		// list dialog.
		AppStart.field(calc, row, which).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String title = shadowOf(dialog).getTitle().toString();
		shadowOf(dialog).clickOnItem(item);
		idle();
		return title;
	}

	/** Opens the material picker from the kc row's arrow; it is started for result 2. */
	private Activity openMaterials() {
		calc.findViewById(R.id.item11).findViewById(R.id.mccode_arrow).performClick();
		// Unlike the turning test, the picker is built here as a real activity, so its own list
		// and result code are exercised.
		return AppStart.next();
	}

	private void answer(Activity picker) {
		// receiveResult uses the picker's intent to find the request code under which the picker
		// was started, then hands over whatever result code and data the picker set.
		shadowOf(calc).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
		idle();
	}

	private void typeMetricExample() {
		type(R.id.item1, "80");
		type(R.id.item2, "6");
		type(R.id.item3, "200");
		type(R.id.item5, "0.15");
		type(R.id.item7, "3");
		type(R.id.item8, "50");
		type(R.id.item11, "2000");
		type(R.id.item12, "300");
		// No angle is picked here, so every later calculation uses 90° until a test picks one.
		type(R.id.item13, "2");
	}

	@Test
	public void typedInputsGiveTheFiveResultsInMetricAndInch() {
		// Metric: Dcap 80, zc 6, vc 200, fz 0.15, κr 45° centred, ap 3, ae 50, kc 2000, lm 300, 2
		// passes. n = 200·1000/(π·80) = 795.77; hex = 0.15·sin 45° = 0.106; vf = 0.15·795.77·6 =
		// 716.2 mm/min; Q = 3·50·716.2/1000 = 107.43 cm³/min; Pc = 3·50·716.2·2000/(60·10⁶) = 3.581
		// kW; Mc = 3.581·30000/(π·795.77) = 42.97 Nm; Tc = 300·2/716.2·60 = 50.27 s.
		start(true, false, false);
		typeMetricExample();
		// Item 5 of the entering-angle list is 45°, and the dialog's title follows the stored
		// angle type.
		assertEquals(calc.getString(R.string.entering_angle), pick(R.id.item10, R.id.title_value_one, 5));
		assertEquals("45°", shown(R.id.item10));
		assertEquals("795.77", shown(R.id.item4));
		// The hex of 0.106 is shown rounded to two decimals.
		assertEquals("0.11", shown(R.id.item6));
		// Positions 1 to 5 are vf, Q, Pc, Mc and Tc, because position 0 holds the switches.
		assertArrayEquals(new String[] { "716", "107.4", "3.58", "43.0", "50.3" }, new String[] {
				result(1), result(2), result(3), result(4), result(5) });
		assertEquals("mm/min", unit(1));
		assertEquals("Nm", unit(4));

		// Inch: Dcap 3, zc 4, vc 600, fz 0.006, no angle picked (90°), ap 0.1, ae 2, kc 290000,
		// lm 12, 1 pass. n = 600·12/(π·3) = 763.944; vf = 0.006·763.944·4 = 18.335 in/min; Q =
		// 0.1·2·18.335 = 3.667 in³/min; Pc = 3.667·290000/396000 = 2.685 hp; Mc =
		// 2.685·16501/(π·763.944) = 18.46 lbf ft; Tc = 12/18.335·60 = 39.27 s.
		start(true, true, false);
		type(R.id.item1, "3");
		type(R.id.item2, "4");
		type(R.id.item3, "600");
		type(R.id.item5, "0.006");
		type(R.id.item7, "0.1");
		type(R.id.item8, "2");
		type(R.id.item11, "290000");
		type(R.id.item12, "12");
		type(R.id.item13, "1");
		// In inch mode n is shown with three decimals, where metric shows two.
		assertEquals("763.944", shown(R.id.item4));
		// With no angle picked the angle counts as 90°, where sin is 1, so hex equals fz.
		assertEquals("0.006", shown(R.id.item6));
		assertArrayEquals(new String[] { "18.3", "3.67", "2.69", "18.5", "39.3" }, new String[] {
				result(1), result(2), result(3), result(4), result(5) });
		assertEquals("in/min", unit(1));
		assertEquals("lbf ft", unit(4));
	}

	@Test
	public void theValueTypedLastDerivesTheOther() {
		start(true, false, false);
		type(R.id.item1, "80");
		type(R.id.item3, "200");
		assertEquals("795.77", shown(R.id.item4));
		// n typed: vc = π·80·1000/1000 = 251.33; a new Dcap then moves vc, not n: π·100 = 314.16.
		type(R.id.item4, "1000");
		assertEquals("251.33", shown(R.id.item3));
		// Because n was typed last, a new Dcap recomputes vc and leaves n as it is.
		type(R.id.item1, "100");
		assertEquals("314.16", shown(R.id.item3));
		// The typed n keeps its text as typed; it is not reformatted with decimals.
		assertEquals("1000", shown(R.id.item4));

		// At κr 45°: fz 0.2 gives hex 0.2·0.7071 = 0.14; hex 0.1 typed gives fz 0.1/0.7071 = 0.14.
		pick(R.id.item10, R.id.title_value_one, 5);
		type(R.id.item5, "0.2");
		assertEquals("0.14", shown(R.id.item6));
		// Typing hex makes fz the derived value, so the two swap roles.
		type(R.id.item6, "0.1");
		assertEquals("0.14", shown(R.id.item5));
		assertEquals("0.1", shown(R.id.item6));
	}

	@Test
	public void anglePositionPickersChangeHexAndResultsAndTheAngleTypeSwitchesTheList() {
		// hex 0.1 typed, n 1000, zc 4, Dcap 80, ae 20: centred at 90° fz = 0.1 and vf = 400. Side
		// milling with ae < 40: factor 2·√(0.25·0.75) = 0.866, fz = 0.1155, vf = 461.9. Then κr 45°:
		// fz = 0.1/(0.7071·0.866) = 0.1633, vf = 653.2.
		start(true, false, false);
		type(R.id.item1, "80");
		type(R.id.item2, "4");
		type(R.id.item4, "1000");
		type(R.id.item8, "20");
		type(R.id.item6, "0.1");
		// Centred at 90°, fz equals the typed hex of 0.1, so vf = 0.1·1000·4 = 400.
		assertEquals("400", result(1));
		// Item 1 of the cutter-position list is side milling.
		assertEquals(calc.getString(R.string.cutter_position), pick(R.id.item9, R.id.title_value_one, 1));
		assertEquals(calc.getString(R.string.side_milling), shown(R.id.item9));
		assertEquals("0.12", shown(R.id.item5));
		assertEquals("462", result(1));
		pick(R.id.item10, R.id.title_value_one, 5);
		assertEquals("0.16", shown(R.id.item5));
		assertEquals("653", result(1));
		// ae ≥ Dcap/2 in side milling thins nothing: 0.1/0.7071 = 0.1414, vf = 565.7.
		type(R.id.item8, "40");
		assertEquals("566", result(1));

		// Lead angles: the row and its list say so, the list is the lead one, and lead 15° is κr
		// 75°: fz = 0.1/0.9659 = 0.1035, vf = 414.1. "Round" counts as 90°: vf = 400.
		start(true, false, true);
		TextView title = (TextView) calc.findViewById(R.id.item10).findViewById(R.id.title_textfield);
		assertEquals(calc.getString(R.string.lead_angle), title.getText().toString());
		type(R.id.item2, "4");
		type(R.id.item4, "1000");
		type(R.id.item6, "0.1");
		assertEquals(calc.getString(R.string.lead_angle), pick(R.id.item10, R.id.title_value_one, 1));
		assertEquals("15°", shown(R.id.item10));
		assertEquals("414", result(1));
		// The last entry of the lead-angle list is the one shown as "Round".
		pick(R.id.item10, R.id.title_value_one, SyrezoConstants.leadAngleType.size() - 1);
		assertEquals("Round", shown(R.id.item10));
		assertEquals("400", result(1));
	}

	@Test
	public void pickingAMaterialSetsKcAndBackingOutChangesNothing() {
		// P1.1: kc1 1500, mc 0.25, γ0 6. With fz 0.15, κr 45°, ae 50, Dcap 80: arcsin(0.625) =
		// 38.68°, hm = 0.7071·180·50·0.15/(π·80·38.68) = 0.09819, kc = 1500·0.09819^-0.25·0.94 =
		// 2518.8, shown 2519. Pc = 3·50·716.2·2519/(60·10⁶) = 4.510 kW, Mc = 4.510·30000/(π·795.77)
		// = 54.12 Nm.
		start(true, false, false);
		typeMetricExample();
		pick(R.id.item10, R.id.title_value_one, 5);
		// With compare mode off, the picker is started in the single layout.
		Activity picker = openMaterials();
		assertTrue(picker instanceof DrillingMachiningMaterialCodes);
		assertEquals("single", picker.getIntent().getStringExtra("layoutselected"));
		ListView list = (ListView) picker.findViewById(R.id.mccodelist);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("P1.1", ((TextView) first.findViewById(R.id.labelfield_one)).getText().toString());
		// Clicking a row sets RESULT_OK with the material's values and finishes the picker.
		list.performItemClick(first, 0, 0);
		assertTrue(picker.isFinishing());
		Intent data = shadowOf(picker).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("1500", data.getStringExtra("drill_value"));
		assertEquals("0.25", data.getStringExtra("MC CODE"));
		assertEquals("6", data.getStringExtra("RAKE_ANGLE"));
		assertTrue(data.getBooleanExtra("layoutselected", false));
		answer(picker);
		// The picked kc replaces the typed 2000 and is shown as a whole number with two decimals;
		// Pc and Mc follow it.
		assertEquals("2519.00", shown(R.id.item11));
		assertEquals("4.51", result(3));
		assertEquals("54.1", result(4));

		picker = openMaterials();
		// Backing out sets RESULT_CANCELED, and forwarding that result leaves kc and the results
		// as they were.
		picker.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
		answer(picker);
		assertEquals("2519.00", shown(R.id.item11));
		assertEquals("4.51", result(3));
	}

	@Test
	public void compareModeComputesTheProposedColumnFromItsOwnInputs() {
		start(true, false, false);
		typeMetricExample();
		// The compare switch is in the gallery's position-0 row.
		calc.galleryDrillAdapter.getView(0, null, calc.resultGallery)
				.findViewById(R.id.compare_selection).performClick();
		assertEquals(View.VISIBLE, AppStart.field(calc, R.id.item1, R.id.title_value_two).getVisibility());
		// Proposed: Dcap 100, zc 8, vc 250, fz 0.1: n = 250000/(π·100) = 795.77, vf = 636.6.
		AppStart.typeProposed(calc, R.id.item1, "100");
		AppStart.typeProposed(calc, R.id.item2, "8");
		AppStart.typeProposed(calc, R.id.item3, "250");
		AppStart.typeProposed(calc, R.id.item5, "0.1");
		assertEquals("795.77", AppStart.field(calc, R.id.item4, R.id.title_value_two).getText().toString());
		// Position 1 in compare mode shows the current vf of 716 beside the proposed 0.1·795.77·8
		// = 636.6, rounded to 637.
		assertArrayEquals(new String[] { "716", "637" }, AppStart.compareResult(calc, 1));

		// A material picked in compare mode sets the proposed kc only. ae 50, 90°: arcsin 0.5 =
		// 30°, hm = 180·50·0.1/(π·100·30) = 0.09549, kc = 1500·0.09549^-0.25·0.94 = 2536.4.
		AppStart.typeProposed(calc, R.id.item8, "50");
		Activity picker = openMaterials();
		assertEquals("compare", picker.getIntent().getStringExtra("layoutselected"));
		ListView list = (ListView) picker.findViewById(R.id.mccodelist);
		list.performItemClick(null, 0, 0);
		answer(picker);
		assertEquals("2536.00", AppStart.field(calc, R.id.item11, R.id.title_value_two).getText().toString());
		// The current kc keeps the typed 2000, so the compare-mode pick changed only the proposed
		// side.
		assertEquals("2000", shown(R.id.item11));
	}

	@Test
	public void clearingDeletingAndAUnitChangeOnReturnBehaveAsOnTheCostScreen() {
		start(true, false, false);
		typeMetricExample();
		// A cleared field zeroes its input only; the results show it at the next edit.
		type(R.id.item7, "");
		// The results are not recomputed when a field is cleared, so Q still shows the old 107.4.
		assertEquals("107.4", result(2));
		type(R.id.item12, "600");
		// The next edit recomputes Q with the cleared ap counted as 0.
		assertEquals("0.0", result(2));
		type(R.id.item7, "3");

		// The drawer's Cost opens the cost screen as the milling app's (caller 1); the unit is
		// changed there; its Machining item brings back this screen, which converts its inputs:
		// 80 mm = 3.150 in, 200 m/min = 656.168 ft/min, n stays, vf = 716.2/25.4 = 28.2 in/min.
		calc.mDrawerList.performItemClick(null, 1, 1);
		RawActivity cost = (RawActivity) AppStart.next();
		assertTrue(cost instanceof CommonCostCalculation);
		assertEquals(1, cost.getIntent().getIntExtra("caller", 0));
		// The shared unit flag is switched while the cost screen is showing, so this screen sees
		// inch units when it returns.
		SyrezoConstants.inch_mode = true;
		// Position 0 of the cost screen's drawer is Machining, which starts a new calculator.
		cost.mDrawerList.performItemClick(null, 0, 0);
		calc = (MillingMachiningCalculation) AppStart.next();
		assertEquals("3.150", shown(R.id.item1));
		assertEquals("656.168", shown(R.id.item3));
		// 80/25.4 = 3.1496 gives 3.150, and 200·3.28084 = 656.168; n keeps its value but is now
		// shown with three decimals.
		assertEquals("795.775", shown(R.id.item4));
		assertEquals("28.2", result(1));
		assertEquals("in/min", unit(1));

		// Delete asks, then clears inputs, picks and results.
		shadowOf(calc).clickMenuItem(R.id.action_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("", shown(R.id.item1));
		assertEquals("", shown(R.id.item4));
		assertEquals("0.0", result(1));

		// More and the settings action are broadcasts that the milling app's receivers answer.
		calc.mDrawerList.performItemClick(null, 2, 2);
		shadowOf(calc).clickMenuItem(R.id.action_setting);
		java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The More entry's broadcast is the second to last and the settings action's is the last,
		// so the order of the two clicks above matters.
		assertEquals("com.syrezo.milling.activities.MillMoreStarter", sent.get(sent.size() - 2).getAction());
		assertEquals("com.syrezo.milling.activities.MillSettingsStarter", sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void advancedCalculationShowsAllResultsOtherwiseMaxResultsMilling() {
		start(false, false, false);
		// The gallery holds the switches row plus MAX_RESULTS_MILLING result rows.
		assertEquals(1 + SyrezoConstants.MAX_RESULTS_MILLING, calc.galleryDrillAdapter.getCount());
		// Without the advanced setting the constant is 2, so only vf and Q are shown.
		assertEquals(2, SyrezoConstants.MAX_RESULTS_MILLING);
		typeMetricExample();
		assertArrayEquals(new String[] { "716", "107.4" }, new String[] { result(1), result(2) });
		assertEquals(3, calc.galleryDrillAdapter.getCount());

		start(true, false, false);
		// With the advanced setting the gallery grows to the switches row plus all five results.
		assertEquals(6, calc.galleryDrillAdapter.getCount());
	}
}
