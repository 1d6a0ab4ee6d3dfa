/*
 * Checks the torch flag and Livetorch, the service that switches the camera flash when the phone
 * is shaken. The flag lives in the "torch" SQLite database: flag reads the newest row, and toggle
 * sets it from the main screen. startService gives the device a camera or none, registers an
 * accelerometer and starts Livetorch. move feeds accelerometer readings to every registered
 * listener, so a test toggles the flag first and then shakes. JUnit builds a new instance for each
 * test, and Robolectric gives each test a fresh application, so the fields and the database start
 * empty every time. The Feature screen, which flips the same flag, is tested last.
 */
package com.peltebex.vmalsdshake;

import static com.peltebex.vmalsdshake.MainScreenTest.back;
import static com.peltebex.vmalsdshake.MainScreenTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The torch flag, its toggles, and the shake service. */
@RunWith(RobolectricTestRunner.class)
public class TorchTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * ShadowSensor.newInstance creates a Sensor object, which the framework offers no public way
	 * to construct.
	 */
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	/**
	 * The shadow of the application's sensor manager, the same manager the service registers its
	 * listener with.
	 */
	private final ShadowSensorManager sensors = shadowOf(app.getSystemService(SensorManager.class));

	private long flag() {
		// Mode 0 is MODE_PRIVATE, and a null factory gives plain cursors.
		SQLiteDatabase db = app.openOrCreateDatabase("torch", 0, null);
		try {
			// The row with the highest ID is the latest write, so it holds the current flag. With
			// no rows, longForQuery throws SQLiteDoneException, so this needs at least one stored
			// toggle.
			return DatabaseUtils.longForQuery(db, "SELECT TORCHVAL FROM torchdata ORDER BY ID DESC LIMIT 1", null);
		} finally {
			// Closing in finally keeps a failed query from leaving the database open.
			db.close();
		}
	}

	private static void assertService(Intent intent) {
		assertEquals(Livetorch.class.getName(), intent.getComponent().getClassName());
	}

	/** Taps the main screen's toggle and returns the main screen. */
	private butelkaActivity toggle() {
		butelkaActivity main = launch();
		main.findViewById(R.id.a).performClick();
		return main;
	}

	/** Starts Livetorch on a device with or without a camera. */
	private ServiceController<Livetorch> startService(boolean camera) {
		// Whether the camera feature is reported decides which path Livetorch takes when it
		// starts, as the no-camera test shows.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, camera);
		// The accelerometer must be registered before create so the service can find one.
		sensors.addSensor(accelerometer);
		// create and then startCommand with flags 0 and startId 1 match a first start of the
		// service.
		return Robolectric.buildService(Livetorch.class, new Intent(app, Livetorch.class)).create().startCommand(0, 1);
	}

	private void move(float x, float y, float z) {
		// Every event carries timestamp 1, so only the values and the service's own clock decide
		// whether a shake counts.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {x, y, z}).setTimestamp(1).build());
	}

	private static int backgroundOf(Activity activity) {
		return shadowOf(activity.findViewById(R.id.a).getBackground()).getCreatedFromResId();
	}

	@Test
	public void toggleStoresFlagShowsItAndStartsOrStopsService() {
		butelkaActivity main = toggle();
		// The first toggle on an empty database writes 1.
		assertEquals(1, flag());
		assertEquals(R.drawable.c, backgroundOf(main));
		assertEquals("Shake Mobile to ON/OFF Torch", ShadowToast.getTextOfLatestToast());
		assertNotNull(ReflectionHelpers.getField(main, "interstitial"));
		assertService(shadowOf(main).getNextStartedService());
		// Relaunching shows c again and restarts the service, so the state comes from the
		// database, not from the earlier activity.
		main = launch();
		assertEquals(R.drawable.c, backgroundOf(main));
		assertService(shadowOf(main).getNextStartedService());

		// A second toggle writes 0, restores d and stops the service.
		main = toggle();
		assertEquals(0, flag());
		assertEquals(R.drawable.d, backgroundOf(main));
		assertService(shadowOf(main).getNextStoppedService());
	}

	@Test
	public void shakeSwitchesTorchWhileFlagIsOn() throws InterruptedException {
		// Storing the flag as 1 first makes the service treat shakes as switching the torch.
		toggle();
		ServiceController<Livetorch> service = startService(true);
		Camera camera = ReflectionHelpers.getField(service.get(), "camera");

		// (15, 15, 0) has magnitude sqrt(450), about 21.2 m/s², or roughly 2.16 g. It counts as a
		// shake, while the 1 g resting reading in the flag-off test does not.
		move(15, 15, 0);
		move(15, 15, 0); // within 200 ms of the first: dropped
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals("com.practice.SimpleService.MY_ACTION", shadowOf(app).getBroadcastIntents().get(0).getAction());

		// Every event has the same timestamp, so the 200 ms spacing between shakes must come from
		// a real clock. Sleeping 250 ms is what lets this third reading count.
		Thread.sleep(250);
		move(15, 15, 0);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertFalse(shadowOf(camera).isPreviewing());
		// One broadcast is sent for each accepted shake, here two.
		assertEquals(2, shadowOf(app).getBroadcastIntents().size());

		// Destroying the service must release the camera it opened.
		service.destroy();
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void shakeSwitchesNothingWhileFlagIsOff() {
		// No toggle has run, so the flag is not 1 when the service starts.
		ServiceController<Livetorch> service = startService(true);
		Camera camera = ReflectionHelpers.getField(service.get(), "camera");

		// A phone at rest reads 1 g and produces no broadcast.
		move(0, 0, SensorManager.GRAVITY_EARTH);
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		move(15, 15, 0);
		assertFalse(shadowOf(camera).isPreviewing());
		// The shake is still broadcast but the camera stays off, so the flag gates only the
		// camera.
		assertEquals(1, shadowOf(app).getBroadcastIntents().size());
	}

	@Test
	public void withoutCameraServiceListensToNothing() {
		ServiceController<Livetorch> service = startService(false);
		// Without a camera the service registers no sensor listener at all.
		assertFalse(sensors.hasListener(service.get()));
		// ShadowLog captures Log calls, and the first entry under this tag must be the no-camera
		// message.
		assertEquals("Device has no camera!", ShadowLog.getLogsForTag("err").get(0).msg);
		service.destroy();
	}

	/** Camera.open() as it fails while another app holds the camera. */
	@Implements(Camera.class)
	public static class BusyCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Test
	@Config(shadows = BusyCamera.class)
	public void withCameraBusyServiceStopsItself() {
		ServiceController<Livetorch> service = startService(true);
		assertFalse(sensors.hasListener(service.get()));
		// isStoppedBySelf is true only if the service called stopSelf, which it must do when the
		// camera cannot be opened.
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
	}

	@Test
	public void featureFlipsFlagAndFinishes() {
		Intent intent = new Intent(app, Feature.class);
		// A non-null result proves Feature is declared in the manifest.
		assertNotNull(app.getPackageManager().resolveActivity(intent, 0));

		Feature feature = Robolectric.buildActivity(Feature.class, intent).setup().get();
		// With the flag off, opening Feature starts no service.
		assertNull(shadowOf(feature).getNextStartedService());
		// The click flips the flag to 1, starts the service and finishes the screen.
		feature.findViewById(R.id.button1).performClick();
		assertEquals(1, flag());
		assertEquals("Shake Mobile to ON/OFF Torch", ShadowToast.getTextOfLatestToast());
		assertService(shadowOf(feature).getNextStartedService());
		assertTrue(feature.isFinishing());

		feature = Robolectric.buildActivity(Feature.class, intent).setup().get();
		// With the flag now 1, setup restarts the service, and the next click writes 0 and stops
		// it.
		assertService(shadowOf(feature).getNextStartedService());
		feature.findViewById(R.id.button1).performClick();
		assertEquals(0, flag());
		assertService(shadowOf(feature).getNextStoppedService());
		assertTrue(feature.isFinishing());

		feature = Robolectric.buildActivity(Feature.class, intent).setup().get();
		// Back alone also closes Feature.
		back(feature);
		assertTrue(feature.isFinishing());
	}
}
