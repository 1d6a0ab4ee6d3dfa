/*
 * Shows the maina layout and makes the image button with id a visible seven seconds later through
 * a Runnable posted to a Handler; playA and the back key both open butelkaActivity.
 */
package com.peltebex.vmalsdshake;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

public class DelayedButtonActivity  extends Activity {

private ImageButton delayedButton;

private Window window;
private ContentResolver cResolver;
private SeekBar brightbar;
private int brightness;
TextView txtPerc;


@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  
    
    setContentView(R.layout.maina);
  
    delayedButton = findViewById(R.id.a);
    Handler myHandler = new Handler();
    // Show the button after a delay
    Runnable showButton = new Runnable() {
        public void run(){
            showDelayedButton();
        }
        private void showDelayedButton() {
        	delayedButton.setVisibility(View.VISIBLE);
        }

 
    };
    // 7000 ms; the Handler was made on the UI thread in onCreate, so the visibility change runs on
    // that thread.
    myHandler.postDelayed(showButton, 7000);
 }
/**
 * The public void (View) signature is the form a layout onClick attribute calls.
 */
public void playA(View V) {
	
	Intent i = new Intent(getApplicationContext(), butelkaActivity.class);
	startActivity(i);

}

@Override
protected void onDestroy() {
    super.onDestroy();
}

@Override
public void onBackPressed() {
	// butelkaActivity is started first, then super finishes this screen.
	Intent i = new Intent(getApplicationContext(), butelkaActivity.class);
	startActivity(i);
	
	super.onBackPressed();
		
	}


}
