/*
 * Main menu screen: it runs the imagesa frame animation, shows a banner ad and holds the
 * shake-to-torch toggle. The toggle flag lives in the SQLite table torchdata shared with Feature
 * and Livetorch. onCreate reads the last row, onStart starts the Livetorch service when the flag
 * is 1, and onResume sets the toggle image to match. value flips the flag, starts or stops the
 * service and appends a new row. The play methods open the other screens, some with an
 * interstitial ad, and back press opens IntroActivity and then the home screen.
 */
package com.peltebex.vmalsdshake;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class butelkaActivity extends Activity {
	private RelativeLayout rl;
	TextView img;
	private AdView adView;
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	private boolean mRunning = false;
	private TextView mStatusView;
	private static final int POLL_INTERVAL = 300;
	private PowerManager.WakeLock mWakeLock;
	private Handler mHandler = new Handler();
	private Camera camera;
	private boolean isFlashOn = false;
	private boolean hasFlash;
	Parameters params;
	private ToggleButton torchToggle;
	SQLiteDatabase db;
	Cursor cr;

	final String stmt = "CREATE TABLE IF NOT EXISTS torchdata ( ID INTEGER PRIMARY KEY AUTOINCREMENT, TORCHVAL INTEGER);";

	private int mThreshold;

	private InterstitialAd interstitial;

	int torchval = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		rl = findViewById(R.id.rl);
		img = findViewById(R.id.policescreen);

		torchToggle = findViewById(R.id.a);
		// The AnimationDrawable cast needs R.drawable.imagesa to be an animation list.
		img.setBackgroundResource(R.drawable.imagesa);
		AnimationDrawable startAnimation = (AnimationDrawable) img
				.getBackground();
		startAnimation.start();

		// The banner is made in code and added to the admobAD container; SMART_BANNER fits its
		// width to the screen.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		LinearLayout layout = findViewById(R.id.admobAD);
		layout.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		db = openOrCreateDatabase("torch",
				MODE_PRIVATE, null);
		db.execSQL(stmt);
		cr = db.query("torchdata", null, null, null, null, null, null);

		// An empty table keeps torchval at 0, so a first run shows the off image.
		if (cr.moveToLast()) {
			torchval = cr.getInt(1);
		}

		cr.close();
		db.close();

	}

	@Override
	protected void onStart() {
		Intent i = new Intent(this, Livetorch.class);

		// The service is started each time this screen becomes visible while the flag is 1;
		// value() starts or stops it on a toggle.
		if (torchval == 1) {
			startService(i);
		}

		super.onStart();
	}

	/**
	 * Reads the latest row before flipping, so a change saved by Feature since onCreate is
	 * respected; image c marks on and d marks off, and only switching on shows an interstitial.
	 */
	public void value(View v) {

		db = openOrCreateDatabase("torch",
				MODE_PRIVATE, null);
		db.execSQL(stmt);
		cr = db.query("torchdata", null, null, null, null, null, null);
		if (cr.moveToLast()) {
			torchval = cr.getInt(1);
		}

		if (torchval == 0) {
			torchval = 1;

			Intent i = new Intent(this, Livetorch.class);
			torchToggle.setBackgroundResource(R.drawable.c);
			admobTorchInterstitial();
			Toast.makeText(this, "Shake Mobile to ON/OFF Torch", 1200).show();

			startService(i);
			Handler myHandler = new Handler();
			Runnable runnableforadd = new Runnable() {
				public void run() {
					playMusica();
				}

				private void playMusica() {
				}

			};
			myHandler.postDelayed(runnableforadd, 600);
		} else {
			torchval = 0;
			Intent i = new Intent(this, Livetorch.class);
			stopService(i);
			torchToggle.setBackgroundResource(R.drawable.d);

			Handler myHandler = new Handler();
			Runnable runnableforadd = new Runnable() {
				public void run() {
					playMusica();
				}

				private void playMusica() {
				}

			};
			myHandler.postDelayed(runnableforadd, 600);

		}

		// Each toggle adds one row, so the table grows by one row per toggle while reads use only
		// the last one.
		ContentValues val = new ContentValues();
		val.put("torchval", torchval);

		db.insert("torchdata", null, val);

		cr.close();
		db.close();
	}

	/**
	 * Starts DelayedButtonActivity first, then requests an interstitial that shows itself once it
	 * loads.
	 */
	public void playD(View V) {

		Intent i = new Intent(getApplicationContext(),
				DelayedButtonActivity.class);
		startActivity(i);

		admobInterstitial();

	}

	public void playE(View V) {

		Intent i = new Intent(getApplicationContext(),
				PoliceLightActivity.class);
		startActivity(i);
	}

	public void playB(View V) {

		Intent i = new Intent(getApplicationContext(),
				ColorScreenActivity.class);
		startActivity(i);
		admobInterstitial();
	}

	public void playC(View V) {
	}

	@Override
	public void onBackPressed() {

		// super finishes this screen. IntroActivity opens right away, and 3 s later the posted
		// Runnable sends the user to the home screen. The Handler is not tied to this activity, so
		// the Runnable still runs after finish.
		super.onBackPressed();
		Handler myHandler = new Handler();
		// Go to the home screen after a delay
		Runnable goHome = new Runnable() {
			public void run() {
				goToHomeScreen();
			}

			private void goToHomeScreen() {

				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);

				// FLAG_ACTIVITY_NEW_TASK launches the home screen as its own task.
				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(startMain);
			}

		};
		myHandler.postDelayed(goHome, 3000);

		Intent i = new Intent(getApplicationContext(), IntroActivity.class);
		startActivity(i);

	}

	/**
	 * Each call makes a new InterstitialAd in the shared field and requests the admob_interstitial
	 * unit; the ad is shown from onAdLoaded, so if loading fails nothing appears.
	 */
	private void admobInterstitial() {

		// Create an ad.
		interstitial = new InterstitialAd(this);
		String ad_unit_id = getResources()
				.getString(R.string.admob_interstitial);
		interstitial.setAdUnitId(ad_unit_id);

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);

		// Set the adListener to show only when the interstitial is loaded

		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				super.onAdLoaded();
				interstitial.show();
			}
		});

	}

	/**
	 * Same flow as admobInterstitial but with the admob_interstitiala unit; value calls it when
	 * the torch is switched on.
	 */
	private void admobTorchInterstitial() {

		// Create an ad.
		interstitial = new InterstitialAd(this);
		String ad_unit_id = getResources().getString(
				R.string.admob_interstitiala);
		interstitial.setAdUnitId(ad_unit_id);

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);

		// Set the adListener to show only when the interstitial is loaded

		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				super.onAdLoaded();

				interstitial.show();

			}
		});

	}

	@Override
	protected void onResume() {

		// Values other than 0 or 1 leave the toggle image as it is.
		if (torchval == 0) {
			torchToggle.setBackgroundResource(R.drawable.d);
		} else if (torchval == 1) {
			torchToggle.setBackgroundResource(R.drawable.c);
		}

		super.onResume();
	}

}
