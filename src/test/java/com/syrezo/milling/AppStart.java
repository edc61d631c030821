/*
 * Lets tests reach screens the way the app does. launch clears the SharedPrefs static and the map
 * of controllers, stores the terms flag in the default preferences, builds the manifest's launcher
 * activity and, if that activity finished during setup, builds the one it started. next and build
 * create each started activity through Robolectric, take it to visible, and record its controller
 * so that controller() can later drive its lifecycle. The field and result helpers find rows by
 * id; each row holds a current and a proposed EditText, and gallery results are rendered fresh
 * from the screen's adapter.
 */
package com.syrezo.milling;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import com.syrezo.library.R;
import com.syrezo.library.activities.RawActivity;
import com.syrezo.milling.controller.SharedPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: starts the app from its launcher and follows the screens it opens, as a user does.
 */
public final class AppStart {

	/**
	 * Keyed by activity instance and emptied at each launch; only screens built through build are
	 * in it, so controller() returns null for any other screen.
	 */
	private static final HashMap<Activity, ActivityController<? extends Activity>> controllers =
			new HashMap<Activity, ActivityController<? extends Activity>>();

	private AppStart() {
	}

	/** The lifecycle driver of a screen this helper opened, to pause, resume or recreate it. */
	public static ActivityController<? extends Activity> controller(Activity screen) {
		return controllers.get(screen);
	}

	/**
	 * Starts the manifest's launcher activity with the terms accepted or not, and returns the
	 * screen the user then sees.
	 */
	public static Activity launch(boolean termsAccepted) {
		// SharedPrefs keeps the first context it saw, which belongs to an earlier test's app.
		ReflectionHelpers.setStaticField(SharedPrefs.class, "sharedPrefs", null);
		controllers.clear();
		Application app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("isTermsAccepted", termsAccepted).commit();
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity launcher = build(main);
		// A launcher that finishes during setup has already started the next screen, so the user
		// sees that screen and not the launcher.
		return launcher.isFinishing() ? next() : launcher;
	}

	/** Runs what is queued on the main thread, then opens the activity started last. */
	public static Activity next() {
		// The idle comes first so that starts posted to the main looper are recorded before the
		// started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity removes the intent it returns, so each started activity is built
		// only once.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no activity was started");
		}
		return build(intent);
	}

	@SuppressWarnings("unchecked")
	private static Activity build(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class
					.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent)
					.setup();
			// The map holds the controller for the life of the test, until the next launch clears
			// it.
			controllers.put(controller.get(), controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Types into the current field of an input row; typeProposed, into its proposed field. */
	public static void type(Activity screen, int row, String text) {
		field(screen, row, R.id.title_value_one).setText(text);
	}

	public static void typeProposed(Activity screen, int row, String text) {
		field(screen, row, R.id.title_value_two).setText(text);
	}

	public static EditText field(Activity screen, int row, int which) {
		// row is the id of an included row layout; which is title_value_one for the current field
		// or title_value_two for the proposed one.
		return (EditText) screen.findViewById(row).findViewById(which);
	}

	/** The text a single-value result row of the gallery shows. */
	public static String result(RawActivity screen, int position) {
		return text(galleryRow(screen, position), R.id.singleResult);
	}

	/** The current and proposed texts a compare result row of the gallery shows. */
	public static String[] compareResult(RawActivity screen, int position) {
		View row = galleryRow(screen, position);
		return new String[] { text(row, R.id.compare_current_unit),
				text(row, R.id.compare_proposed_unit) };
	}

	private static View galleryRow(RawActivity screen, int position) {
		// Passing no view to reuse makes the adapter build a new row from its current data on
		// every call.
		return screen.galleryDrillAdapter.getView(position, null, screen.resultGallery);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
