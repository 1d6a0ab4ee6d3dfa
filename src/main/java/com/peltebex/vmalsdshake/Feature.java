/*
 * Lets the user switch shake-to-torch on or off, keeping the choice as a 0/1 flag in the SQLite
 * table torchdata, which Livetorch and butelkaActivity read too. Each switch appends a row, and
 * the last row returned by a full-table query counts as the current value. onCreate reads the
 * flag, onStart starts the Livetorch service when it is 1, and value flips it, starts or stops the
 * service, closes the screen and stores the new row.
 */
package com.peltebex.vmalsdshake;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

public class Feature extends Activity {

	static Camera camera = null;
	Button torchButton;
	Button secondaryButton;
	Cursor cr;
	SQLiteDatabase db;
	private boolean isLightOn;
	LinearLayout rootLayout;
	private Parameters p;
	int torchval = 0;
	/**
	 * Column 0 is ID and column 1 is TORCHVAL, which is why reads use getInt(1).
	 */
	final String stmt = "CREATE TABLE IF NOT EXISTS torchdata ( ID INTEGER PRIMARY KEY AUTOINCREMENT, TORCHVAL INTEGER);";
	PowerManager.WakeLock wl;

	/**
	 * Shows the toggle button, whose click calls value(View), and reads the stored flag.
	 */
	protected void onCreate(android.os.Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.feature);
		torchButton = findViewById(R.id.button1);
		
		db = openOrCreateDatabase("torch",
				MODE_PRIVATE, null);
		db.execSQL(stmt);
		cr = db.query("torchdata", null, null, null, null, null, null);

		// An empty table leaves torchval at its initial 0, meaning off.
		if (cr.moveToLast()) {
			torchval = cr.getInt(1);
		}

		cr.close();
		db.close();
	}

	@Override
	protected void onStart() {
		Intent i = new Intent(this, Livetorch.class);

		// The service is started only while the stored flag is 1.
		if (torchval == 1) {
			startService(i);
		}

		super.onStart();
	}

	public void value(View v) {

		db = openOrCreateDatabase("torch",
				MODE_PRIVATE, null);
		db.execSQL(stmt);
		cr = db.query("torchdata", null, null, null, null, null, null);
		// Re-reads the latest row so the flip starts from whatever another screen stored last, not
		// from the value read in onCreate.
		if (cr.moveToLast()) {
			torchval = cr.getInt(1);
		}

		if (torchval == 0) {
			torchval = 1;

			Intent i = new Intent(this, Livetorch.class);
			Toast.makeText(this, "Shake Mobile to ON/OFF Torch", 1200).show();

			startService(i);
			// finish only schedules the close, so the insert below still runs.
			finish();
		} else {
			torchval = 0;
			Intent i = new Intent(this, Livetorch.class);
			stopService(i);
			finish();
		}
		
		ContentValues val = new ContentValues();
		val.put("torchval", torchval);

		db.insert("torchdata", null, val);

		cr.close();
		db.close();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			finish();
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onStop() {
		
		super.onStop();

		if (camera != null) {
			camera.release();
		}
	}

}
