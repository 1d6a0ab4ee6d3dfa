/*
 * Background service that toggles the camera flash when the phone is shaken. onCreate opens the
 * back camera, registers for every accelerometer and reads the stored 0/1 flag. onSensorChanged
 * turns each reading into a squared g-force, and on a strong enough shake at least 200 ms after
 * the last accepted one it re-reads the flag. If the flag is 1 it flips the flash between torch
 * mode and off, then sends a broadcast. onDestroy releases the camera and unregisters the
 * listener.
 */
package com.peltebex.vmalsdshake;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.util.Log;
import android.widget.TextView;

import java.util.List;

public class Livetorch extends Service implements SensorEventListener {
	private SensorManager mgr;
	private List<Sensor> sensorList;
	private Sensor mAccelerometer;
	private Camera camera;
	Parameters p;
	private boolean isLightOn = false;
	SQLiteDatabase db;
	Cursor cr;
	int torchval;
	final String stmt = "CREATE TABLE IF NOT EXISTS torchdata ( ID INTEGER PRIMARY KEY AUTOINCREMENT, TORCHVAL INTEGER);";

	@Override
	public void onCreate() {
		Log.d(LOG_TAG, "onStartCommand");

		mgr = (SensorManager) this.getSystemService(SENSOR_SERVICE);

		sensorList = mgr.getSensorList(Sensor.TYPE_ACCELEROMETER);

		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			try {
				camera = Camera.open();
				p = camera.getParameters();
			} catch (RuntimeException e) {
				// Another app holds the camera, or there is no back camera to open.
				Log.e("err", "Camera is not available", e);
				// stopSelf leads to onDestroy, where camera is still null and mgr is already set,
				// so both cleanup steps there have what they need even though no sensor was
				// registered.
				stopSelf();
				return;
			}

			for (Sensor sensor : sensorList) {

				mgr.registerListener(this, sensor,

				SensorManager.SENSOR_DELAY_NORMAL);
			}
			db = openOrCreateDatabase("torch",
					MODE_PRIVATE, null);
			db.execSQL(stmt);
			cr = db.query("torchdata", null, null, null, null, null, null);

			if (cr.moveToLast()) {
				torchval = cr.getInt(1);
			}

			cr.close();
			db.close();

		} else {
			Log.e("err", "Device has no camera!");

		}
	}

	/**
	 * Starts at 0, so the first shake always passes the 200 ms check.
	 */
	private long lastUpdate;

	private String reading;

	@Override
	public void onDestroy() {
		Log.d(LOG_TAG, "onDestroy");
		if (camera != null) {
			camera.release();
		}
		mgr.unregisterListener(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	float x, y, z;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		Log.d(LOG_TAG, "onSensorChanged");

		x = event.values[0];
		y = event.values[1];
		z = event.values[2];
		// Squared acceleration over squared gravity: at rest it is about 1, and 2 means about 1.41 g.
		float gForceSquared = (x * x + y * y + z * z)
				/ (SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH);

		long actualTime = System.currentTimeMillis();
		// Example: a reading of magnitude 14 m/s² gives 196 / 96.2 ≈ 2.04, which is enough; a
		// phone lying still gives about 1.
		if (gForceSquared >= 2)
		{
			// Shakes within 200 ms of the last accepted one are dropped, so one shake motion
			// producing several strong readings toggles only once.
			if (actualTime - lastUpdate < 200) {
				return;
			}
			lastUpdate = actualTime;

			// The flag is read again on each accepted shake, so a switch made on another screen
			// takes effect without restarting the service.
			db = openOrCreateDatabase("torch",
					MODE_PRIVATE, null);
			db.execSQL(stmt);
			cr = db.query("torchdata", null, null, null, null, null, null);

			if (cr.moveToLast()) {
				torchval = cr.getInt(1);
			}

			cr.close();
			db.close();

			// With the flag at 0 the light is left as it is, but the broadcast below is still
			// sent.
			if (torchval == 1) {
				if (isLightOn) {
					Log.i("info", "torch is turn off!");
					p.setFlashMode(Parameters.FLASH_MODE_OFF);
					camera.setParameters(p);
					camera.stopPreview();
					isLightOn = false;
				} else {
					Log.i("info", "torch is turn on!");
					p.setFlashMode(Parameters.FLASH_MODE_TORCH);
					camera.setParameters(p);
					camera.startPreview();
					isLightOn = true;

				}

			}
			intent.putExtra("measurement", reading);

			sendBroadcast(intent);
		}

	}

	static final String LOG_TAG = "SimpleService";
	static final String MY_ACTION = "MY_ACTION";
	private TextView output;

	Intent intent = new Intent("com.practice.SimpleService." + MY_ACTION);

}
