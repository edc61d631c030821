/*
 * Counts the machine-list rows of each type through the content provider as the application starts
 * under Robolectric, then calls onCreate again and counts once more; equal counts show that a
 * second start does not load the list files twice.
 */
package com.syrezo.milling;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.syrezo.library.db.DataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MillingApplicationTest {

	private int rows(String type) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
				DataProvider.MILLING_MACHINE_LIST_CONTENT_URI, null, DataProvider.TYPE + "=?",
				new String[] { type }, null);
		int count = c.getCount();
		c.close();
		return count;
	}

	@Test
	public void startLoadsBothListFilesOnce() {
		assertEquals(5, rows("10"));
		assertEquals(5, rows("9"));
		((MillingApplication) RuntimeEnvironment.getApplication()).onCreate();
		assertEquals(5, rows("10"));
		assertEquals(5, rows("9"));
	}
}
