package com.syrezo.milling.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the terms-accepted flag in the default shared preferences.
 */
public class SharedPrefs {
	Context context;
	private static SharedPrefs sharedPrefs;

	public SharedPrefs(Context context) {
		this.context = context;
	}

	// Get the instance of the sharedPrefs class to store the data in the
	// preference
	public static SharedPrefs getInstance(Context context) {
		if (sharedPrefs == null) {
			sharedPrefs = new SharedPrefs(context);
		}
		return sharedPrefs;
	}

	// store the terms accepted value in the preference
	public void setTermsAccepted(boolean status) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("isTermsAccepted", status);
		// commit() writes synchronously, so the flag is saved before the next screen opens.
		editor.commit();
	}

	// retrieve the stored value from the preference
	public boolean getTermsAccepted() {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Defaults to false, so a fresh install shows the terms.
		return pref.getBoolean("isTermsAccepted", false);
	}

}
