/*
 * Robolectric tests of the ISO tolerance screen. Each case types a nominal size and a tolerance
 * class, builds the first result row through the adapter, and joins its five texts with " | ". A
 * class, grade or size that gives no result leaves the row's default headings in place, which NONE
 * holds.
 */
package com.syrezo.library.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.syrezo.library.R;
import com.syrezo.milling.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ISOToleranceCodesTest {

	/**
	 * Text of the result row when nothing is computed: the class heading followed by two pairs of
	 * max and min labels.
	 */
	private static final String NONE = "Tolerance class | Max tolerance: | Min tolerance: | "
			+ "Max tolerance: | Min tolerance:";
	private ISOToleranceCodes screen;

	@Before
	public void start() {
		AppStart.launch(true);
		screen = DrillingFamilyTest.start(ISOToleranceCodes.class, null);
	}

	/** Class, upper and lower deviation, upper and lower limit, as the result row shows them. */
	private String result(String size, String toleranceClass) {
		// Both inputs are typed before the row view is built, so the view reflects the calculation
		// made after the second input.
		AppStart.type(screen, R.id.item1, size);
		AppStart.type(screen, R.id.item2, toleranceClass);
		View row = screen.galleryDrillAdapter.getView(0, null, screen.resultGallery);
		StringBuilder text = new StringBuilder();
		for (int id : new int[] { R.id.standardTolerance, R.id.isoResultUnitOne,
				R.id.isoResultUnitTwo, R.id.isoResultUnitThree, R.id.isoResultUnitFour }) {
			// A separator goes only between fields, and a character is removed from each text
			// before it is compared.
			text.append(text.length() == 0 ? "" : " | ")
					.append(((TextView) row.findViewById(id)).getText().toString().replace("\u0093", ""));
		}
		return text.toString();
	}

	@Test
	public void givesDeviationsAndLimitsOrNoResult() {
		// Ø25: step 18-30, IT7 = 21 µm, IT6 = 13 µm.
		assertEquals("Bore \u00D825 H7 | +21\u00B5m | 0\u00B5m | +25.02100 | +25.00000",
				result("25", "H7"));
		assertEquals("Shaft \u00D825 h6 | 0\u00B5m | -13\u00B5m | +25.00000 | +24.98700",
				result("25", "h6"));
		// G7 gives no result at Ø25, and 501 lies past the last size step, which ends at 500, so
		// both rows keep their headings.
		assertEquals(NONE, result("25", "G7"));
		assertEquals(NONE, result("501", "H7"));
	}

	@Test
	public void sizeStepsGradesAndLettersFollowTheRules() {
		// The standard's table: up to 3 mm IT7 = 10, over 3 up to 6 IT7 = 12.
		assertEquals("Bore \u00D83 H7 | +10\u00B5m | 0\u00B5m | +3.01000 | +3.00000",
				result("3", "H7"));
		// 3.01 falls in the step over 3 up to 6, so IT7 becomes 12 µm and the limits are 3.010 +
		// 0.012 = 3.022 and 3.010.
		assertEquals("Bore \u00D83.01 H7 | +12\u00B5m | 0\u00B5m | +3.02200 | +3.01000",
				result("3.01", "H7"));
		// 500 is the last step's end: IT11 = 400.
		assertEquals("Shaft \u00D8500 h11 | 0\u00B5m | -400\u00B5m | +500.00000 | +499.60000",
				result("500", "h11"));
		// JS and js: ±IT/2, an odd IT of grade 7 to 11 rounded down: IT7 = 21 at Ø25 gives ±10,
		// IT5 = 11 at Ø40 gives ±5.5.
		assertEquals("Bore \u00D825 JS7 | +10\u00B5m | -10\u00B5m | +25.01000 | +24.99000",
				result("25", "JS7"));
		assertEquals("Shaft \u00D840 js5 | +5.5\u00B5m | -5.5\u00B5m | +40.00550 | +39.99450",
				result("40", "js5"));
		// Grades 4 and 12, a size of 0 and an emptied size give no result.
		assertEquals(NONE, result("25", "H12"));
		assertEquals(NONE, result("25", "h4"));
		assertEquals(NONE, result("0", "H7"));
		assertEquals(NONE, result("", "H7"));
	}
}
