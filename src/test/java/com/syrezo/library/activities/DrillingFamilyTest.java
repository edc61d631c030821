/*
 * Robolectric tests of the drilling app's screens, each built directly from an explicit intent
 * after AppStart has launched the app in metric mode. The start helper adds the optional "title"
 * extra, compare turns on compare mode through the first result row's switch, and type fills the
 * current and, if given, the proposed fields of the rows in one pass. Results are read through
 * AppStart as strings, with rows counted from 1. Drawer navigation is checked through the
 * broadcast actions and the started activities that Robolectric records.
 */
package com.syrezo.library.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.syrezo.library.R;
import com.syrezo.library.units.SyrezoConstants;
import com.syrezo.milling.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The drilling app's screens, each started with an explicit intent once the app runs. */
@RunWith(RobolectricTestRunner.class)
public class DrillingFamilyTest {

	@Before
	public void metric() {
		// inch_mode is static and another test sets it to true, so it is set back to metric before
		// the app launches.
		SyrezoConstants.inch_mode = false;
		AppStart.launch(true);
	}

	/** Starts a screen as the drilling app does; the cost screens read the extra "title". */
	static <T extends RawActivity> T start(Class<T> type, String title) {
		// setup() moves the screen through create, start and resume, so it is ready for typing
		// when it is returned.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		// A null title leaves the extra out altogether rather than storing a null.
		if (title != null) {
			intent.putExtra("title", title);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Turns compare mode on with the switch of the first result row. */
	private static void compare(RawActivity screen) {
		screen.galleryDrillAdapter.getView(0, null, screen.resultGallery)
				.findViewById(R.id.compare_selection).performClick();
	}

	private static void type(RawActivity screen, int[] rows, String[] current, String[] proposed) {
		for (int i = 0; i < rows.length; i++) {
			AppStart.type(screen, rows[i], current[i]);
			// A null proposed array types only the current column, as for screens tested outside
			// compare mode.
			if (proposed != null) {
				AppStart.typeProposed(screen, rows[i], proposed[i]);
			}
		}
	}

	private static void assertResults(RawActivity screen, String[][] expected) {
		for (int i = 0; i < expected.length; i++) {
			// expected[i] is compared with result row i + 1, because these screens count their
			// result rows from 1.
			assertArrayEquals(expected[i], AppStart.compareResult(screen, i + 1));
		}
	}

	@Test
	public void drillingCostGivesFiveResultsCurrentAndProposed() {
		DrillingCostCalculations screen = start(DrillingCostCalculations.class, null);
		compare(screen);
		// Rows: time in cut, cost/h, drill cost, tool life, indexes per tool, reconditioning
		// cost, number, performance, insert cost, inserts per tool, edges, indexing time.
		type(screen, new int[] { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5,
				R.id.item6, R.id.item7, R.id.item8, R.id.item9, R.id.item10, R.id.item11,
				R.id.item12 },
				new String[] { "90", "120", "100", "50", "2", "0", "0", "0", "10", "2", "4", "2" },
				new String[] { "60", "120", "100", "100", "2", "0", "0", "0", "10", "2", "4", "2" });
		// Current: 90 s / 3600 × 120 = 3.00; 100 / (2 × 50) = 1.00; 10 × 2 / (4 × 50) = 0.10;
		// 2 min / 50 × 120 / 60 = 0.08; total 4.18. Proposed: 60 s → 2.00; 100 / (2 × 100) =
		// 0.50; 20 / 400 = 0.05; 2 / 100 × 2 = 0.04; total 2.59.
		assertResults(screen, new String[][] { { "3.00", "2.00" }, { "1.00", "0.50" },
				{ "0.10", "0.05" }, { "0.08", "0.04" }, { "4.18", "2.59" } });
	}

	@Test
	public void reamingAndTappingCostComputeTheirResults() {
		ReamingCostCalculations reaming = start(ReamingCostCalculations.class, "reamer");
		compare(reaming);
		// By the worked figures, item3 is the reamer cost and item4 its life, item5 to item7 the
		// regrind cost, count and percentage (80 → 0.8), and item8 a time in minutes; zeros on the
		// proposed side leave 200 / 100.
		type(reaming, new int[] { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5,
				R.id.item6, R.id.item7, R.id.item8 },
				new String[] { "90", "120", "200", "100", "50", "2", "80", "3" },
				new String[] { "45", "120", "200", "100", "0", "0", "0", "3" });
		// Current: 90 s at 120/h = 3.00; (200 + 50 × 2) / (100 + 100 × 0.8 × 2) = 300 / 260 =
		// 1.15; 3 min / 100 × 2 = 0.06; total 4.21. Proposed: 1.50; 200 / 100 = 2.00; 0.06; 3.56.
		assertResults(reaming, new String[][] { { "3.00", "1.50" }, { "1.15", "2.00" },
				{ "0.06", "0.06" }, { "4.21", "3.56" } });

		// The tapping screen stays in single mode at first, so only current values are typed and
		// read with AppStart.result.
		TappingCostCalculations tapping = start(TappingCostCalculations.class, "tap");
		type(tapping, new int[] { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5,
				R.id.item6, R.id.item7, R.id.item8 },
				new String[] { "30", "60", "40", "200", "0", "0", "0", "4" }, null);
		// 30 s at 60/h = 0.50; tap 40 / 200 = 0.20; 4 min / 200 × 1 = 0.02; total 0.72.
		String[] expected = { "0.50", "0.20", "0.02", "0.72" };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], AppStart.result(tapping, i + 1));
		}
		// the compact pager shows the same figures
		tapping.resultGallery.performItemClick(null, 1, 1);
		// Idling lets the pager show before single_result is read; in single mode the compact view
		// holds one figure instead of two.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0.50", ((TextView) tapping.compactResult.findViewById(R.id.single_result))
				.getText().toString());
		// an emptied time in cut counts as 0 at once, the proposed one too
		AppStart.type(tapping, R.id.item1, "");
		assertEquals("0.00", AppStart.result(tapping, 1));
		compare(tapping);
		AppStart.typeProposed(tapping, R.id.item1, "30");
		AppStart.typeProposed(tapping, R.id.item2, "60");
		// Proposed row 1 is typed and then emptied, so both columns end up with no time in cut and
		// a result of 0.00.
		AppStart.typeProposed(tapping, R.id.item1, "");
		assertArrayEquals(new String[] { "0.00", "0.00" }, AppStart.compareResult(tapping, 1));
	}

	@Test
	public void tappingCostForAReamerTakesTheTypedTimeInCut() {
		// With the reamer title the tapping cost screen still takes its time in cut from the typed
		// field; the proposed side gives 18 × 100 / 3600 = 0.50.
		TappingCostCalculations cost = start(TappingCostCalculations.class, "reamer");
		AppStart.type(cost, R.id.item1, "36");
		AppStart.type(cost, R.id.item2, "100");
		// 36 s at 100/h = 1.00
		assertEquals("1.00", AppStart.result(cost, 1));
		compare(cost);
		AppStart.typeProposed(cost, R.id.item1, "18");
		AppStart.typeProposed(cost, R.id.item2, "100");
		assertArrayEquals(new String[] { "1.00", "0.50" }, AppStart.compareResult(cost, 1));
	}

	@Test
	public void tappingMachiningGivesTheTimeInCutThatTappingCostReads() {
		TappingMachiningCalculation screen = start(TappingMachiningCalculation.class, null);
		// By the worked figures the rows are diameter 10, pitch 1.5, depth 20, holes 4 and speed
		// 100; item4, the spindle speed, is derived and shown with two decimals.
		type(screen, new int[] { R.id.item1, R.id.item2, R.id.item5, R.id.item6, R.id.item3 },
				new String[] { "10", "1.5", "20", "4", "100" }, null);
		// n = 1000 × 100 / (π × 10) = 3183.1 → 3183 rpm; vf = 1.5 × 3183 = 4774.5 mm/min;
		// Tc = 20 / 4774.5 × 2 × 60 = 0.503 s; 4 holes: 2.011 s.
		assertEquals("3183.00", AppStart.field(screen, R.id.item4, R.id.title_value_one)
				.getText().toString());
		assertEquals("4774.50", AppStart.result(screen, 1));
		assertEquals("0.50", AppStart.result(screen, 2));
		assertEquals("2.01", AppStart.result(screen, 3));

		// The tapping cost screen started next opens with row 1 already holding the machining
		// screen's rounded 0.50 s, so the value carries over between the two screens.
		TappingCostCalculations cost = start(TappingCostCalculations.class, "tap");
		assertEquals("0.50", AppStart.field(cost, R.id.item1, R.id.title_value_one)
				.getText().toString());
		AppStart.type(cost, R.id.item2, "7200");
		// 0.50267 s / 3600 × 7200 = 1.01
		assertEquals("1.01", AppStart.result(cost, 1));
	}

	@Test
	public void drawersOpenIsoAndSendTheDrillingActions() {
		// Each row lists a screen and the expected outcome of drawer positions 0 to 2: "finish"
		// marks the screen's own entry, which closes it, and any other name forms the broadcast
		// action with the prefix and "Starter". Position 3 always means ISO and position 4 the
		// DrillMore action.
		String prefix = "com.syrezo.drilling.activities.";
		Object[][] screens = {
				{ start(DrillingCostCalculations.class, null), "finish", "Tapping", "Reaming" },
				{ start(TappingMachiningCalculation.class, null), "Drilling", "finish", "Reaming" },
				{ start(ReamingCostCalculations.class, "reamer"), "Drilling", "Tapping", "finish" },
				{ start(TappingCostCalculations.class, "tap"), "Drilling", "finish", "Reaming" },
				{ start(ISOToleranceCodes.class, null), "Drilling", "Tapping", "Reaming" } };
		for (Object[] row : screens) {
			RawActivity screen = (RawActivity) row[0];
			for (int position = 0; position < 5; position++) {
				ListView list = screen.mDrawerList;
				// The drawer row's view is built through the adapter, so the click carries a real
				// row view and position.
				list.performItemClick(list.getAdapter().getView(position, null, list), position,
						position);
				String expected = position == 3 ? "iso" : position == 4 ? "DrillMore"
						: (String) row[position + 1];
				List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication())
						.getBroadcastIntents();
				// Only the latest broadcast is checked, so each click must send its own broadcast
				// for the assertion to hold.
				String last = broadcasts.isEmpty() ? null
						: broadcasts.get(broadcasts.size() - 1).getAction();
				if (expected.equals("finish")) {
					assertTrue(screen.isFinishing());
				} else if (!expected.equals("iso")) {
					assertEquals(prefix + expected + "Starter", last);
				} else if (screen instanceof ISOToleranceCodes) {
					// its own entry: the drawer only closes
					assertNull(shadowOf(screen).getNextStartedActivity());
				} else {
					// Other screens open ISO with FLAG_ACTIVITY_CLEAR_TOP; peekNextStartedActivity
					// leaves the intent queued, so AppStart.next() can still return the started
					// screen.
					assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(screen)
							.peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
					assertTrue(AppStart.next() instanceof ISOToleranceCodes);
				}
			}
		}
	}
}
