/*
 * Full-screen police light: holds a screen-dim wake lock, plays the police sound on a loop at
 * maximum music volume and runs the frame animation behind policescreen. Back stops the sound,
 * releases the lock and returns to butelkaActivity, and onDestroy releases the player.
 */
package com.peltebex.vmalsdshake;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.widget.TextView;

public class PoliceLightActivity extends Activity {
	TextView img;
	PowerManager.WakeLock wl;
	MediaPlayer mp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lightpol);

		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		wl.acquire();

		mp = MediaPlayer.create(getApplicationContext(), R.raw.police);

		AudioManager audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);

		// Flags 0 means the volume changes without showing the system volume UI.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

		mp.setLooping(true);
		mp.start();
		img = findViewById(R.id.policescreen);
		img.setBackgroundResource(R.drawable.images);
		// The cast needs R.drawable.images to be an animation list; start() then cycles its
		// frames.
		AnimationDrawable startAnimation = (AnimationDrawable) img
				.getBackground();
		startAnimation.start();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		wl.acquire();
		mp.start();
	}

	@Override
	protected void onStop() {
		// Leaving by home or another app pauses the sound and releases the wake lock; onRestart
		// takes them up again.
		if (mp.isPlaying()) {
			mp.pause();
		}
		if (wl.isHeld()) {
			wl.release();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mp.release();
		super.onDestroy();
	}
	@Override
		public void onBackPressed() {
	    	Intent i = new Intent(getApplicationContext(), butelkaActivity.class);
			startActivity(i);
			// After stop the player reports not playing, so onStop skips pause; onDestroy still
			// releases it.
			mp.stop();
			if (wl.isHeld()) {
				wl.release();
			}
			super.onBackPressed();
		
		}
}
