/*
 * Robolectric tests of the More screen. Each test starts from the milling calculator launched past
 * the terms, opens More through the drawer's third entry, then clicks rows or drawer entries and
 * checks the activity that AppStart.next() hands back. The list rows must open web pages with the
 * expected title and address, or a read-only terms screen. The drawer must reach both calculators.
 */
package com.syrezo.milling.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.syrezo.library.activities.CommonCostCalculation;
import com.syrezo.library.activities.MillingMachiningCalculation;
import com.syrezo.library.activities.SettingWebView;
import com.syrezo.milling.AppStart;
import com.syrezo.millingcalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	/** More, from the milling calculator's drawer (which sends MillMoreStarter's broadcast). */
	static MoreActivity more() {
		MillingMachiningCalculation calculator = (MillingMachiningCalculation) AppStart.launch(true);
		calculator.mDrawerList.performItemClick(null, 2, 2);
		return (MoreActivity) AppStart.next();
	}

	/**
	 * Reads the address last handed to the given WebView, as recorded by its Robolectric shadow.
	 */
	private String url(Activity page, int webView) {
		return shadowOf((WebView) page.findViewById(webView)).getLastLoadedUrl();
	}

	@Test
	public void rowsOpenTheAboutPageTheWebPagesAndTheTermsReadOnly() {
		MoreActivity more = more();
		ListView list = (ListView) more.findViewById(R.id.lv_main_list);
		String[][] pages = {
				{ "About the application", "Application", "file:///android_asset/about_en.html" },
				{ "Application support", "Application support",
						"http://www.vendor.example/en-gb/knowledge/drilling/application_overview/pages/default.aspx" },
				{ "Videos", "Videos", "http://www.youtube.com/vendorchannel" },
				{ "On the web", "On the web", "http://www.vendor.example/en-gb/Pages/default.aspx" },
				{ "Contact", "Contact",
						"http://www.vendor.example/en-gb/contact/Pages/Findus.aspx" } };
		// Rows 0 to 4 each start a SettingWebView, and the row label, the action-bar title and the
		// loaded address must all match that row of pages.
		for (int i = 0; i < pages.length; i++) {
			assertEquals(pages[i][0], MillingActivityTest.clickRow(list, i));
			SettingWebView page = (SettingWebView) AppStart.next();
			assertEquals(pages[i][1], page.getSupportActionBar().getTitle());
			assertEquals(pages[i][2], url(page, R.id.webview));
		}

		assertEquals("Terms of use", MillingActivityTest.clickRow(list, 5));
		Activity terms = AppStart.next();
		assertTrue(terms instanceof TermsOfUseScreen);
		// Row 5 opens the same TermsOfUseScreen class as the first start. Here it must stay open
		// and hide its heading, accept and decline views, so it can only be read.
		assertFalse(terms.isFinishing());
		assertEquals("file:///android_asset/terms.html", url(terms, R.id.helpview));
		for (int id : new int[] { R.id.heading, R.id.accept, R.id.decline }) {
			assertEquals(View.GONE, terms.findViewById(id).getVisibility());
		}
	}

	@Test
	public void drawerOpensTheTwoCalculators() {
		MoreActivity more = more();
		more.mDrawerList.performItemClick(null, 0, 0);
		assertTrue(AppStart.next() instanceof MillingMachiningCalculation);
		more.mDrawerList.performItemClick(null, 1, 1);
		Activity cost = AppStart.next();
		assertTrue(cost instanceof CommonCostCalculation);
		// The default of 0 makes a missing extra fail, so the cost calculator must be told it was
		// called with 1.
		assertEquals(1, cost.getIntent().getIntExtra("caller", 0));
	}
}
