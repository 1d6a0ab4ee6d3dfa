/*
 * Tests the main screen and holds the navigation helpers that ScreensTest and TorchTest import
 * statically. launch opens whatever activity the package's launcher intent names. next follows the
 * oldest intent an activity has started but not yet been read. tap clicks the first view showing a
 * given text, and back sends a Back key press. Every path to a screen goes through start, which
 * asserts the target class before building the activity. The single test checks the main screen's
 * state on first launch.
 */
package com.peltebex.vmalsdshake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** The launcher intent opens the main screen; the helpers move through the app as a user does. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/** Opens the screen that the intent names, checking that it names the expected one. */
	static <T extends Activity> ActivityController<T> start(Intent intent, Class<T> type) {
		// Comparing class names makes a wrong navigation fail here, showing both names, instead of
		// later with a cast error. An intent with no component throws NullPointerException.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup runs create, start, postCreate and resume and makes the window visible, so views
		// and click listeners exist when this returns.
		return Robolectric.buildActivity(type, intent).setup();
	}

	static <T extends Activity> T open(Intent intent, Class<T> type) {
		return start(intent, type).get();
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes and returns the oldest unread started intent, or null if
		// there is none, which then fails in start. Each call consumes one intent, so two starts
		// must be read with two calls.
		return open(shadowOf(from).getNextStartedActivity(), type);
	}

	static butelkaActivity launch() {
		Application app = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage resolves the MAIN/LAUNCHER entry from the manifest, so the
		// manifest declaration is checked along with the activity.
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), butelkaActivity.class);
	}

	static void tap(Activity activity, String word) {
		ArrayList<View> found = new ArrayList<>();
		// The match is a case-insensitive substring test on rendered text or content description,
		// so a longer label containing the word also matches. The first match in traversal order
		// is the one clicked.
		activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		// If no view matches, the list is empty and get(0) throws IndexOutOfBoundsException, which
		// fails the test.
		found.get(0).performClick();
	}

	static void back(Activity activity) {
		// Activity acts on Back at key-up, and only after it has tracked the matching key-down, so
		// both events are required.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void launcherIntentOpensMainScreenWithTorchOff() {
		butelkaActivity main = launch();

		// getCreatedFromResId gives the drawable resource the background was inflated from.
		// TorchTest shows d here while the flag is off and c after it is toggled on.
		assertEquals(R.drawable.d, shadowOf(main.findViewById(R.id.a).getBackground()).getCreatedFromResId());
		assertTrue(((LinearLayout) main.findViewById(R.id.admobAD)).getChildAt(0) instanceof AdView);
		assertTrue(main.findViewById(R.id.policescreen).getBackground() instanceof AnimationDrawable);
		// null means setup started no service, since no torch flag has been stored in a fresh
		// environment.
		assertNull(shadowOf(main).getNextStartedService());
	}
}
