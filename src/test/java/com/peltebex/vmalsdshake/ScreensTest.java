/*
 * Opens each screen reachable from the main screen and checks what it does and where it returns.
 * Each test launches a fresh main screen, taps a button by its label and follows the started
 * intent with next, so every expected start is read in the order it happened. Robolectric's main
 * looper does not advance on its own. The delayed button and the intro's move to home happen only
 * when a test idles the looper by a set time. Some tests also check that a tap created the main
 * screen's interstitial ad, reading the private field by name.
 */
package com.peltebex.vmalsdshake;

import static com.peltebex.vmalsdshake.MainScreenTest.back;
import static com.peltebex.vmalsdshake.MainScreenTest.launch;
import static com.peltebex.vmalsdshake.MainScreenTest.next;
import static com.peltebex.vmalsdshake.MainScreenTest.start;
import static com.peltebex.vmalsdshake.MainScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The screens that the main screen's buttons and Back open. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void colourScreenChangesColourOnTouchAndGoesBack() {
		butelkaActivity main = launch();
		tap(main, "Colour");
		// Reads the private field by reflection, so renaming it in butelkaActivity breaks this
		// line.
		assertNotNull(ReflectionHelpers.getField(main, "interstitial"));
		ColorScreenActivity colour = next(main, ColorScreenActivity.class);
		// The colour screen shows this toast during setup, so it is the latest one.
		assertEquals("Touch To Change Screen Color..", ShadowToast.getTextOfLatestToast());

		View touch = colour.findViewById(R.id.LayoutTouch);
		// obtain takes downTime, eventTime, action, x, y and metaState, giving a single
		// ACTION_DOWN at (10, 10). That one event is enough to change the colour.
		touch.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The test accepts any of these eleven colours rather than one value, so it passes
		// whichever one the screen picks.
		List<Integer> choices = Arrays.asList(Color.RED, Color.GREEN, Color.YELLOW, Color.BLUE, Color.GRAY,
				Color.TRANSPARENT, Color.WHITE, Color.CYAN, Color.DKGRAY, Color.LTGRAY, Color.MAGENTA);
		assertTrue(choices.contains(((ColorDrawable) touch.getBackground()).getColor()));

		back(colour);
		// Back on the colour screen must start the main screen again; next asserts the target
		// class.
		next(colour, butelkaActivity.class);
	}

	@Test
	public void policeLightLoopsSoundAndAnimationUntilBack() {
		// Registers a 1000 ms duration and a 0 ms preparation delay for the police sound so the
		// shadow player can prepare and play it. The key must equal the source the player opens,
		// built from the package name and the raw resource id.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.peltebex.vmalsdshake/" + R.raw.police),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		butelkaActivity main = launch();
		tap(main, "Police");
		// Keeps the controller, not just the activity, so the test can drive pause, stop, restart,
		// resume and destroy itself.
		ActivityController<PoliceLightActivity> screen = start(shadowOf(main).getNextStartedActivity(), PoliceLightActivity.class);
		PoliceLightActivity police = screen.get();

		assertTrue(police.mp.isPlaying());
		assertTrue(police.mp.isLooping());
		AudioManager audio = (AudioManager) police.getSystemService(Context.AUDIO_SERVICE);
		// The screen is expected to raise the music stream to its maximum.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(((AnimationDrawable) police.findViewById(R.id.policescreen).getBackground()).isRunning());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		// Pause and then stop, without finishing, is how leaving the screen with Home looks. Sound
		// and the wake lock must both be released then.
		screen.pause().stop(); // home key
		assertFalse(police.mp.isPlaying());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Coming back runs restart and resume, and playback and the wake lock must both return.
		screen.restart().resume();
		assertTrue(police.mp.isPlaying());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		back(police);
		// After Back the player must be fully stopped, not just paused as it is on Home.
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(police.mp).getState());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		next(police, butelkaActivity.class);
		// Takes the finished screen through destroy so cleanup after Back is also run.
		screen.pause().stop().destroy();
	}

	@Test
	public void delayedButtonShowsAfterSevenSecondsAndLeadsHome() {
		butelkaActivity main = launch();
		tap(main, "Delayed");
		assertNotNull(ReflectionHelpers.getField(main, "interstitial"));
		DelayedButtonActivity delayed = next(main, DelayedButtonActivity.class);

		// Resource ids are shared across layouts, so R.id.a here is the delayed screen's button.
		View button = delayed.findViewById(R.id.a);
		assertFalse(button.isShown());
		// Advances the paused main looper by 7000 ms, running every task posted for that span. A
		// longer delay would leave the button hidden and fail the next check.
		ShadowLooper.idleMainLooper(7000, TimeUnit.MILLISECONDS);
		assertTrue(button.isShown());

		button.performClick();
		// The button and Back each start the main screen. Each next consumes one start, so the two
		// starts are checked separately.
		next(delayed, butelkaActivity.class);
		back(delayed);
		next(delayed, butelkaActivity.class);
	}

	@Test
	public void backOnMainScreenOpensIntroThenHome() {
		butelkaActivity main = launch();
		back(main);
		// isFinishing shows that Back closed the main screen rather than just starting another
		// one.
		assertTrue(main.isFinishing());
		next(main, IntroActivity.class);

		// The intro moves on to home after its delay. Started intents are recorded
		// application-wide, so the main screen's shadow also sees the one the intro starts.
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		Intent home = shadowOf(main).getNextStartedActivity();
		// ACTION_MAIN with CATEGORY_HOME is the intent that opens the device's home screen.
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}
}
