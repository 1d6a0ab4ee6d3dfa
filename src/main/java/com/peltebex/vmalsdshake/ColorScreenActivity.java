/*
 * Turns the whole touch layout a color picked at random from a fixed list on each touch event, and
 * on back opens butelkaActivity before this screen finishes.
 */
package com.peltebex.vmalsdshake;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Random;

public class ColorScreenActivity extends Activity implements View.OnTouchListener
{
    LinearLayout touchLayout;
    /**
     * Eleven entries; TRANSPARENT lets the window background show through instead of a solid
     * color.
     */
    private int[]Choices = {Color.RED, Color.GREEN, Color.YELLOW, Color.BLUE, Color.GRAY, Color.TRANSPARENT,Color.WHITE, Color.CYAN, Color.DKGRAY, Color.LTGRAY,Color.MAGENTA};
   @SuppressLint("NewApi")
@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);                   
        setContentView(R.layout.pol);
        touchLayout = findViewById(R.id.LayoutTouch);
        touchLayout.setOnTouchListener(this);

        Toast.makeText(getApplicationContext(), "Touch To Change Screen Color..", 3000).show();
        
    }
    private void setRegionColor(int color) 
    {
      touchLayout.setBackgroundColor(color);
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) 
    {
        Random random=new Random();
        // nextInt(length) returns 0 to length-1, so with 11 entries val is 0..10 and the index is
        // always in range.
        int val=random.nextInt(Choices.length);
        setRegionColor(Choices[val]);
        // Returning true consumes the gesture, so move events keep arriving and a drag repaints on
        // every event, not just on touch-down.
        return true;
    }
    
    @Override
	public void onBackPressed() {
    	Intent i = new Intent(getApplicationContext(), butelkaActivity.class);
		startActivity(i);
		super.onBackPressed();
	
	}
}
