/*
 * Starts the app as its launcher icon does and follows each activity that finishes and starts
 * another until it reaches a screen that stays. It then prints that screen's class, its action-bar
 * title and the texts of its visible text views, and draws the whole window into a PNG under
 * native graphics.
 */
package com.syrezo.milling;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its launcher icon does, under Robolectric: prints the screen it reaches (the
 * action bar's title and the visible texts) and saves it as target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen;
		// Each pass builds the current intent's activity, runs queued work, and takes the next
		// started intent; the loop stops at a screen that stays open or when nothing more was
		// started.
		do {
			screen = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
					intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(app).getNextStartedActivity();
		} while (screen.isFinishing() && intent != null);

		System.out.println("Screen: " + screen.getClass().getName());
		// The cast requires the final screen to be an ActionBarActivity.
		System.out.println("Title: " + ((ActionBarActivity) screen).getSupportActionBar().getTitle());
		View content = screen.findViewById(android.R.id.content);
		printTexts(content);

		View decor = screen.getWindow().getDecorView();
		// The bitmap uses the decor view's size after setup, so the picture covers the whole
		// laid-out window.
		Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(picture));
		// FileOutputStream fails if the target directory does not exist.
		FileOutputStream out = new FileOutputStream("target/launch.png");
		// PNG compression is lossless, so the quality value of 100 has no effect on the output.
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Saved: target/launch.png");
	}

	private static void printTexts(View view) {
		// Views that are not shown are skipped together with all their children, so only visible
		// text is printed.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
