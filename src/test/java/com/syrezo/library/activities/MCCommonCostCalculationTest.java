/*
 * Robolectric tests of the machining-center cost comparison screen. The screen is started with
 * caller extra 2 after the app launches in metric mode, and its fields are reset and a first
 * calculation run before each test. Results are addressed from row index 0 here, while the milling
 * cost screen's tests count from 1. The drawer checks reuse the helpers of
 * MCTurningMachiningCalcActivityTest.
 */
package com.syrezo.library.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.syrezo.library.R;
import com.syrezo.library.units.SyrezoConstants;
import com.syrezo.milling.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MCCommonCostCalculationTest {

	private MCCommonCostCalculation compare;

	@Before
	public void startCompare() {
		AppStart.launch(true);
		SyrezoConstants.inch_mode = false;
		// The caller value 2 is passed on by this screen: the drilling screen opened from its
		// drawer carries the same extra.
		compare = Robolectric.buildActivity(MCCommonCostCalculation.class,
				new Intent(RuntimeEnvironment.getApplication(), MCCommonCostCalculation.class)
						.putExtra("caller", 2)).setup().get();
		// Reset and calculate clear any inputs left by earlier tests and put the result rows in a
		// known state before typing.
		compare.resetAllFields();
		compare.calculate();
	}

	@Test
	public void currentAndProposedColumnsFromTypedInputs() {
		int[] rows = { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6,
				R.id.item7, R.id.item8, R.id.item9 };
		String[] current = { "180", "10000", "30", "12", "50", "4", "2", "300", "100" };
		// Only the time in cut (30 → 24) and the insert cost (12 → 16) differ between the columns,
		// so the holder cost per part is 0.06 on both sides.
		String[] proposed = { "180", "10000", "24", "16", "50", "4", "2", "300", "100" };
		for (int i = 0; i < rows.length; i++) {
			AppStart.type(compare, rows[i], current[i]);
			AppStart.typeProposed(compare, rows[i], proposed[i]);
		}
		// Current: machine 180/3600·30 = 1.50; insert 12·2/(4·50) = 0.12; holder 300/(100·50) =
		// 0.06; total 1.68; per year 16800. Proposed: 0.05·24 = 1.20; 16·2/200 = 0.16; 0.06;
		// 1.42; 14200.
		String[][] expected = { { "1.50", "1.20" }, { "0.12", "0.16" }, { "0.06", "0.06" },
				{ "1.68", "1.42" }, { "16800", "14200" } };
		for (int i = 0; i < expected.length; i++) {
			assertArrayEquals(expected[i], AppStart.compareResult(compare, i));
		}
		// an emptied toolholder cost is left out of the totals at once: 1.50 + 0.12 = 1.62
		AppStart.type(compare, R.id.item8, "");
		// The proposed holder cost is still typed, so only the current totals drop: 1.62 per part
		// and 1.62 × 10000 = 16200 per year.
		assertArrayEquals(new String[] { "1.62", "1.42" }, AppStart.compareResult(compare, 3));
		assertArrayEquals(new String[] { "16200", "14200" }, AppStart.compareResult(compare, 4));
	}

	@Test
	public void drawerEntriesOpenTheirScreens() {
		assertTrue(MCTurningMachiningCalcActivityTest.open(compare, 0) instanceof MCTurningMachiningCalcActivity);
		assertTrue(MCTurningMachiningCalcActivityTest.open(compare, 1) instanceof MillingMachiningCalculation);
		// Drawer position 2 opens the drilling screen, which is expected to receive the caller
		// extra 2 from this screen.
		Activity drilling = MCTurningMachiningCalcActivityTest.open(compare, 2);
		assertTrue(drilling instanceof MCDrillingMachiningCalcActivity);
		assertEquals(2, drilling.getIntent().getIntExtra("caller", 0));
		MCTurningMachiningCalcActivityTest.assertMoreBroadcast(compare);
	}
}
