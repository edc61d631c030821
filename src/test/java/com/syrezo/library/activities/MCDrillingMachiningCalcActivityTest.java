/*
 * Robolectric tests of the machining-center drilling screen. A kept controller builds the screen
 * after the app launches in metric mode, and each test types inputs, then reads derived fields and
 * results counted from index 0. Spindle speed and cutting speed derive each other depending on
 * which was typed last, and each side of compare mode keeps its own choice. The screen also writes
 * the time in cut to static fields of ApplicationEx, sets kc from the reply of a material picker,
 * and converts its inputs when inch mode is switched on before a resume.
 */
package com.syrezo.library.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syrezo.library.ApplicationEx;
import com.syrezo.library.R;
import com.syrezo.library.units.SyrezoConstants;
import com.syrezo.milling.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MCDrillingMachiningCalcActivityTest {

	/**
	 * The controller is kept so that a test can pause and resume the same instance after changing
	 * inch_mode.
	 */
	private ActivityController<MCDrillingMachiningCalcActivity> controller;
	private MCDrillingMachiningCalcActivity drilling;

	@Before
	public void start() {
		AppStart.launch(true);
		SyrezoConstants.inch_mode = false;
		controller = Robolectric.buildActivity(MCDrillingMachiningCalcActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MCDrillingMachiningCalcActivity.class)).setup();
		drilling = controller.get();
		drilling.resetAllFields();
		// Fields are reset and a calculation run, so each test starts from empty inputs and zeroed
		// results.
		drilling.calculate();
	}

	private String input(int row) {
		return AppStart.field(drilling, row, R.id.title_value_one).getText().toString();
	}

	/**
	 * item3, the spindle speed, is never typed here, so it is always derived from the typed
	 * cutting speed.
	 */
	private void typeAll(String dc, String vc, String fn, String l, String kc) {
		AppStart.type(drilling, R.id.item1, dc);
		AppStart.type(drilling, R.id.item2, vc);
		AppStart.type(drilling, R.id.item4, fn);
		AppStart.type(drilling, R.id.item5, l);
		AppStart.type(drilling, R.id.item6, kc);
	}

	@Test
	public void metricResultsFromTypedInputsAndSpeedDerivation() {
		// By hand: Dc = 20 mm, vc = 100 m/min, fn = 0.2 mm/r, l = 50 mm, kc = 2000 N/mm².
		// n = 100·1000/(π·20) = 1591.55 rpm; vf = 0.2·1591.55 = 318.31 mm/min;
		// Q = 20·0.2·100/4 = 100 cm³/min; Pc = 0.2·100·20·2000/240000 = 3.33 kW;
		// Mc = 3.333·30000/(π·1591.55) = 100000/5000 = 20 Nm; Tc = 50/318.31·60 = 9.42 s.
		typeAll("20", "100", "0.2", "50", "2000");
		assertEquals("1591.55", input(R.id.item3));
		String[] expected = { "318.31", "100.00", "3.33", "20.00", "9.42" };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], AppStart.result(drilling, i));
		}
		// The static time in cut holds the unrounded value, so it is compared with the formula
		// within 1e-9 rather than with the shown 9.42.
		assertEquals(50 / (0.2 * 100000 / (Math.PI * 20)) * 60, ApplicationEx.TIME_IN_CUT, 1e-9);

		// n typed last derives vc = π·20·2000/1000 = 125.66; vf = 400, Tc = 50/400·60 = 7.5 s.
		AppStart.type(drilling, R.id.item3, "2000");
		// Typing n last reverses the derivation: vc is filled from n, and vf becomes 0.2 × 2000 =
		// 400.
		assertEquals("125.66", input(R.id.item2));
		assertEquals("400.00", AppStart.result(drilling, 0));
		assertEquals("7.50", AppStart.result(drilling, 4));
		// and vc typed again derives n again
		AppStart.type(drilling, R.id.item2, "100");
		assertEquals("1591.55", input(R.id.item3));
	}

	@Test
	public void compareModeComputesEachSideFromItsOwnLastSpeed() {
		drilling.compareModeClicked();
		assertEquals(View.VISIBLE, AppStart.field(drilling, R.id.item1, R.id.title_value_two).getVisibility());
		typeAll("20", "100", "0.2", "50", "2000");
		// Proposed, by hand: Dc = 10, n = 3000 typed, so vc = π·10·3000/1000 = 94.25;
		// vf = 0.1·3000 = 300; Mc = Pc·30000/(π·n) = fn·Dc²·kc/8000 = 0.1·100·2000/8000 = 2.5 Nm;
		// Tc = 30/300·60 = 6 s.
		AppStart.typeProposed(drilling, R.id.item1, "10");
		// On the proposed side n is typed instead of vc, while the current side still derives n
		// from vc, so each column follows its own last typed speed.
		AppStart.typeProposed(drilling, R.id.item3, "3000");
		AppStart.typeProposed(drilling, R.id.item4, "0.1");
		AppStart.typeProposed(drilling, R.id.item5, "30");
		AppStart.typeProposed(drilling, R.id.item6, "2000");
		assertEquals("94.25", AppStart.field(drilling, R.id.item2, R.id.title_value_two).getText().toString());
		assertEquals("1591.55", input(R.id.item3));
		assertArrayEquals(new String[] { "318.31", "300.00" }, AppStart.compareResult(drilling, 0));
		assertArrayEquals(new String[] { "20.00", "2.50" }, AppStart.compareResult(drilling, 3));
		assertArrayEquals(new String[] { "9.42", "6.00" }, AppStart.compareResult(drilling, 4));
		// The proposed Tc, 30 / 300 × 60 = 6 s, goes to its own static field apart from the
		// current one.
		assertEquals(6, ApplicationEx.TIME_IN_CUT_PROPOSED, 1e-9);
	}

	private void pickMaterial(String layoutSelected, boolean single) {
		// The arrow in row 6 starts the material screen for a result with request code 2, and the
		// layoutselected extra tells that screen which side asked.
		drilling.findViewById(R.id.item6).findViewById(R.id.mccode_arrow).performClick();
		ShadowActivity.IntentForResult started = shadowOf(drilling).getNextStartedActivityForResult();
		assertEquals(DrillingMachiningMaterialCodes.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(2, started.requestCode);
		assertEquals(layoutSelected, started.intent.getStringExtra("layoutselected"));
		// The reply carries kc1, mc and the rake angle; the drilling screen turns them into kc
		// using the fn of the side the picker was opened for.
		Intent answer = new Intent().putExtra("drill_value", "1500").putExtra("MC CODE", "0.25")
				.putExtra("RAKE_ANGLE", "6").putExtra("layoutselected", single);
		shadowOf(drilling).receiveResult(started.intent, Activity.RESULT_OK, answer);
	}

	@Test
	public void materialPickerSetsKcOfTheSideItWasOpenedFor() {
		drilling.compareModeClicked();
		typeAll("20", "100", "0.2", "50", "");
		AppStart.typeProposed(drilling, R.id.item4, "0.1");
		// kc = kc1·(fn/2)^−mc·(1 − γ0/100): 1500·0.1^−0.25·0.94 = 2507.4 -> 2507 for fn = 0.2,
		// 1500·0.05^−0.25·0.94 = 2981.8 -> 2982 for fn = 0.1.
		drilling.singleModeClicked();
		// Single mode is entered before the first pick, so the reply fills the current column with
		// the fn = 0.2 value.
		pickMaterial("single", true);
		assertEquals("2507.00", input(R.id.item6));
		// Pc = 0.2·100·20·2507/240000 = 4.18 kW
		assertEquals("4.18", AppStart.result(drilling, 2));
		drilling.compareModeClicked();
		pickMaterial("compare", false);
		assertEquals("2982.00", AppStart.field(drilling, R.id.item6, R.id.title_value_two).getText().toString());
		// The second pick, made in compare mode, fills only the proposed kc; the current 2507 is
		// left unchanged.
		assertEquals("2507.00", input(R.id.item6));
	}

	@Test
	public void inchFormulasAndUnitSwitchOnReturn() {
		typeAll("20", "100", "0.2", "50", "2000");
		SyrezoConstants.inch_mode = true;
		// Pausing and then resuming makes the screen pick up the new unit mode and convert the
		// typed metric inputs, which are then shown with three decimals.
		controller.pause().resume();
		// 20 mm = 0.787 in, 100 m/min = 328.084 ft/min, kc 2000·145.038 = 290076 psi
		assertEquals("0.787", input(R.id.item1));
		assertEquals("328.084", input(R.id.item2));
		assertEquals("290076.000", input(R.id.item6));

		// By hand: Dc = 1 in, vc = 300 ft/min, fn = 0.008 in/r, l = 2 in, kc = 300000 psi.
		// n = 300·12/(π·1) = 1145.92 rpm; vf = 9.167 in/min; Q = 3·1·0.008·300 = 7.2 in³/min;
		// Pc = 0.008·300·1·300000/132000 = 5.455 hp; Mc = 5.4545·16501/(π·1145.92) = 90005.5/3600 = 25.002 lbf ft;
		// Tc = 2/9.1673·60 = 13.090 s.
		typeAll("1", "300", "0.008", "2", "300000");
		String[] expected = { "9.167", "7.200", "5.455", "25.002", "13.090" };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], AppStart.result(drilling, i));
		}
		// inch_mode is static, so it is set back to metric for whatever runs next in the same
		// process.
		SyrezoConstants.inch_mode = false;
	}

	@Test
	public void drawerEntriesOpenTheirScreens() {
		assertTrue(MCTurningMachiningCalcActivityTest.open(drilling, 0) instanceof MCTurningMachiningCalcActivity);
		assertTrue(MCTurningMachiningCalcActivityTest.open(drilling, 1) instanceof MillingMachiningCalculation);
		// Drawer position 3 opens the cost comparison screen, which receives the caller extra 2
		// from this screen.
		Activity compare = MCTurningMachiningCalcActivityTest.open(drilling, 3);
		assertTrue(compare instanceof MCCommonCostCalculation);
		assertEquals(2, compare.getIntent().getIntExtra("caller", 0));
		MCTurningMachiningCalcActivityTest.assertMoreBroadcast(drilling);
	}
}
