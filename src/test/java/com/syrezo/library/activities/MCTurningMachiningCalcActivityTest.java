/*
 * Drives the turning calculator under Robolectric through its input rows, the entering-angle and
 * material pickers, preset start intents and the navigation drawer, and compares what it shows
 * with values worked out by hand. Before each test the app is launched with terms accepted, metric
 * units and entering angles are set in the shared SyrezoConstants statics, and a fresh turning
 * screen is built, cleared and recalculated. Values are read back from each row's current
 * (title_value_one) or proposed (title_value_two) EditText through AppStart. The package-visible
 * static helpers open and assertMoreBroadcast take any RawActivity, so other screens' tests can
 * reuse them.
 */
package com.syrezo.library.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.syrezo.library.R;
import com.syrezo.library.units.SyrezoConstants;
import com.syrezo.milling.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MCTurningMachiningCalcActivityTest {

	/**
	 * The screen under test; it is rebuilt before each test and replaced by tests that need a
	 * different start intent.
	 */
	private MCTurningMachiningCalcActivity turning;

	/** Picks a drawer entry and opens the screen it starts. */
	static Activity open(RawActivity screen, int position) {
		// A null view is enough because performItemClick only forwards the position to the list's
		// click listener; AppStart.next then idles the main looper and builds whatever activity
		// the click started, or fails with an AssertionError if none was started.
		screen.mDrawerList.performItemClick(null, position, position);
		return AppStart.next();
	}

	/** The drawer's More entry sends the family's More broadcast (and starts nothing). */
	static void assertMoreBroadcast(RawActivity screen) {
		screen.mDrawerList.performItemClick(null, 4, 4);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the last broadcast the application sent is checked, and only the end of its action,
		// so the package prefix can differ from app to app.
		assertTrue(sent.get(sent.size() - 1).getAction().endsWith(".activities.TurnMoreStarter"));
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private MCTurningMachiningCalcActivity start(Intent intent) {
		// setup() takes the activity through create, start, resume and visible, so its views and
		// listeners exist before a test types into them; this screen is not recorded in AppStart's
		// controller map.
		return Robolectric.buildActivity(MCTurningMachiningCalcActivity.class, intent).setup().get();
	}

	@Before
	public void startTurning() {
		// The returned launcher screen is not used; the call resets the SharedPrefs static and
		// stores the accepted terms before the turning screen is built directly below.
		AppStart.launch(true);
		// Both statics are set before the screen is built so that it is created under metric units
		// and entering angles.
		SyrezoConstants.inch_mode = false;
		SyrezoConstants.entering_angle = true;
		turning = start(new Intent(RuntimeEnvironment.getApplication(), MCTurningMachiningCalcActivity.class));
		// Clearing and recalculating removes whatever values an earlier test or an earlier
		// instance of the screen left in the fields and results.
		turning.resetAllFields();
		turning.calculate();
		// Clears the activity's static angle choice, so each test starts with no entering angle
		// picked; the material-before-angle case in enteringAnglePickerAndMaterialPickerSetKc
		// depends on this.
		MCTurningMachiningCalcActivity.entering_angle = null;
	}

	private String input(int row) {
		return AppStart.field(turning, row, R.id.title_value_one).getText().toString();
	}

	@Test
	public void typedInputsGiveSpeedsPassesRemovalTimeAndPower() {
		// By hand: D = 50, Dm = 46, ap = 2, fn = 0.2, vc = 200, lm = 100, kc = 2000.
		// n = 200·1000/(π·46) = 1383.96; passes = ceil(4/4) = 1; Q = 2·0.2·200 = 80 cm³/min;
		// Tc = 100/(0.2·1383.96)·60 = 21.68 s; Pc = 0.2·200·2·2000/60000 = 2.67 kW.
		AppStart.type(turning, R.id.item1, "50");
		AppStart.type(turning, R.id.item6, "46");
		AppStart.type(turning, R.id.item2, "200");
		AppStart.type(turning, R.id.item4, "0.2");
		AppStart.type(turning, R.id.item5, "2");
		AppStart.type(turning, R.id.item7, "100");
		AppStart.type(turning, R.id.item10, "2000");
		// Because vc was typed and n was not, n is the derived value, shown with two decimals.
		assertEquals("1383.96", input(R.id.item3));
		String[] expected = { "80.00", "1.00", "21.68", "2.67" };
		// On this screen the result gallery starts at position 0 with Q, then passes, Tc and Pc;
		// the milling gallery, by contrast, keeps its switches at 0.
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], AppStart.result(turning, i));
		}
		// n typed last: vc = π·46·1000/1000 = 144.51
		AppStart.type(turning, R.id.item3, "1000");
		// Typing n makes vc the derived value, recomputed from n and the finished diameter.
		assertEquals("144.51", input(R.id.item2));
		// Dm = 44.4: (50 − 44.4)/4 = 1.4 passes take 2
		AppStart.type(turning, R.id.item6, "44.4");
		assertEquals("2.00", AppStart.result(turning, 1));
		// Dm = 40: vc = π·40 = 125.66, passes = ceil(10/4 = 2.5) = 3 on D = 50, 46, 42, each at
		// n = 125.66·1000/(π·D) = 40000/D: Tc = Σ 100/(0.2·40000/D)·60 = 0.75·138 = 103.5 s.
		AppStart.type(turning, R.id.item6, "40");
		assertEquals("3.00", AppStart.result(turning, 1));
		assertEquals("103.50", AppStart.result(turning, 2));
	}

	private void pickMaterial() {
		// The single layout with rake 6 is the answer the current-side tests use.
		pickMaterial("single", "6");
	}

	private void pickMaterial(String mode, String rake) {
		// The material picker opens from the arrow of the kc row (item10).
		turning.findViewById(R.id.item10).findViewById(R.id.mccode_arrow).performClick();
		// The picker is not built here; the test takes the intent it was started with and answers
		// it by hand.
		ShadowActivity.IntentForResult started = shadowOf(turning).getNextStartedActivityForResult();
		assertEquals(DrillingMachiningMaterialCodes.class.getName(), started.intent.getComponent().getClassName());
		// The layout goes out as a string, "single" or "compare", and comes back as a boolean that
		// is true only for "single".
		assertEquals(mode, started.intent.getStringExtra("layoutselected"));
		Intent answer = new Intent().putExtra("drill_value", "1500").putExtra("MC CODE", "0.25")
				.putExtra("RAKE_ANGLE", rake).putExtra("layoutselected", mode.equals("single"));
		// Passing the started intent lets receiveResult find the matching request code, so the
		// screen's result handler runs as it would after a real pick.
		shadowOf(turning).receiveResult(started.intent, Activity.RESULT_OK, answer);
	}

	private String proposed(int row) {
		return AppStart.field(turning, row, R.id.title_value_two).getText().toString();
	}

	@Test
	public void theProposedSideDerivesItsSpeedsAndTakesItsMaterial() {
		// Compare mode must be switched on first so that the proposed fields are in use before
		// anything is typed into them.
		turning.compareModeClicked();
		AppStart.typeProposed(turning, R.id.item1, "50");
		AppStart.typeProposed(turning, R.id.item6, "46");
		// vc = π·46·1000/1000 = 144.51 -> 145, from the finished diameter as on the current side
		AppStart.typeProposed(turning, R.id.item3, "1000");
		// The proposed side rounds vc to a whole number before showing it with two decimals,
		// whereas the current side keeps 144.51.
		assertEquals("145.00", proposed(R.id.item2));
		// a new n gives a new vc: π·46·2000/1000 = 289.03 -> 289
		AppStart.typeProposed(turning, R.id.item3, "2000");
		assertEquals("289.00", proposed(R.id.item2));

		AppStart.typeProposed(turning, R.id.item4, "0.2");
		AppStart.field(turning, R.id.item15, R.id.title_value_two).performClick();
		// Item 2 of the angle list is 45°, as the current-side pick in
		// enteringAnglePickerAndMaterialPickerSetKc shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		pickMaterial("compare", "10");
		// the material's rake angle is the proposed one: kc = 1500·0.1414^−0.25·(1 − 10/100) = 2201
		assertEquals("10.00", proposed(R.id.item9));
		// The current rake is unchanged, so a compare-mode answer writes only to the proposed
		// side.
		assertEquals("6.00", input(R.id.item9));
		// The value is parsed and compared with zero tolerance, so only the whole number 2201
		// counts and not its formatting.
		assertEquals(2201, Double.parseDouble(proposed(R.id.item10)), 0);
	}

	@Test
	public void enteringAnglePickerAndMaterialPickerSetKc() {
		AppStart.type(turning, R.id.item2, "200");
		AppStart.type(turning, R.id.item4, "0.2");
		AppStart.type(turning, R.id.item5, "2");
		// a material picked before any entering angle: no chip thickness yet, so no kc (no crash)
		pickMaterial();
		// With no angle picked there is no chip thickness yet, so kc reads zero.
		assertEquals(0, Double.parseDouble(input(R.id.item10)), 0);

		AppStart.field(turning, R.id.item15, R.id.title_value_one).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(2);
		assertEquals("45°", input(R.id.item15));
		// The activity keeps the picked angle as a number of degrees alongside the "45°" text.
		assertEquals(45, turning.angle, 0);

		pickMaterial();
		// hex = 0.2·sin 45° = 0.1414; kc = 1500·0.1414^−0.25·(1 − 6/100) = 2299.3 -> 2299;
		// Pc = 0.2·200·2·2299/60000 = 3.07 kW
		assertEquals(2299, Double.parseDouble(input(R.id.item10)), 0);
		// Position 3 of the gallery is Pc, rounded to two decimals.
		assertEquals("3.07", AppStart.result(turning, 3));
	}

	private Intent preset(String... values) {
		// The preset values travel as a string array, in the order given in the test below,
		// together with a flag for metric units.
		return new Intent(RuntimeEnvironment.getApplication(), MCTurningMachiningCalcActivity.class)
				.putExtra("IS_IMPERIAL", false).putExtra("TURN_CALC_VALUES", values);
	}

	@Test
	public void presetValuesAreTakenAskingFirstOverEnteredOnes() {
		// order: depth of cut, feed per revolution, cutting speed
		turning = start(preset("2", "0.2", "200"));
		assertEquals("2.00", input(R.id.item5));
		assertEquals("0.20", input(R.id.item4));
		assertEquals("200.00", input(R.id.item2));

		// The second start finds the values the first one entered and asks before overwriting
		// them, instead of applying them at once.
		turning = start(preset("3", "0.3", "250"));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(turning.getString(R.string.ask_overwrite_values), shadowOf(ask).getTitle().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The accepted values are applied in work posted to the main looper, so the looper is
		// idled before the fields are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3.00", input(R.id.item5));
		assertEquals("250.00", input(R.id.item2));
	}

	@Test
	public void drawerEntriesOpenTheirScreens() {
		assertTrue(open(turning, 1) instanceof MillingMachiningCalculation);
		Activity drilling = open(turning, 2);
		assertTrue(drilling instanceof MCDrillingMachiningCalcActivity);
		Activity compare = open(turning, 3);
		assertTrue(compare instanceof MCCommonCostCalculation);
		// This screen opens the compare screen with caller 2, whereas the milling calculator opens
		// its cost screen with caller 1.
		assertEquals(2, compare.getIntent().getIntExtra("caller", 0));
		assertMoreBroadcast(turning);
	}
}
