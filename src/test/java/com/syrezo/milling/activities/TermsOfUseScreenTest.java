/*
 * Robolectric tests of the first-start flow: launch(false) begins at the terms screen and
 * launch(true) skips it. Accepting or declining decides what is stored and what is shown next.
 */
package com.syrezo.milling.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.syrezo.library.activities.MillingMachiningCalculation;
import com.syrezo.milling.AppStart;
import com.syrezo.millingcalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TermsOfUseScreenTest {

	/**
	 * Reads the acceptance flag from the default SharedPreferences, which is false when it was
	 * never written.
	 */
	private boolean accepted() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getBoolean("isTermsAccepted", false);
	}

	@Test
	public void firstStartShowsTermsAndDeclineStaysThere() {
		Activity terms = AppStart.launch(false);
		assertTrue(terms instanceof TermsOfUseScreen);
		assertEquals("file:///android_asset/terms.html",
				shadowOf((WebView) terms.findViewById(R.id.helpview)).getLastLoadedUrl());

		// Declining shows the decline_error dialog and leaves the screen open with the flag unset,
		// so accepting is the only way on.
		terms.findViewById(R.id.decline).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(terms.getString(R.string.decline_error),
				shadowOf(dialog).getMessage().toString());
		assertFalse(accepted());
		assertFalse(terms.isFinishing());
	}

	@Test
	public void acceptStoresTheFlagAndOpensTheMillingCalculator() {
		Activity terms = AppStart.launch(false);
		// Accepting stores the flag, finishes the terms screen and starts the milling calculator.
		terms.findViewById(R.id.accept).performClick();
		assertTrue(accepted());
		assertTrue(terms.isFinishing());
		assertTrue(AppStart.next() instanceof MillingMachiningCalculation);
	}

	@Test
	public void laterStartGoesStraightToTheMillingCalculator() {
		assertTrue(AppStart.launch(true) instanceof MillingMachiningCalculation);
	}
}
