/*
 * Only shows the mas layout; butelkaActivity opens it when the user backs out of that screen.
 */
package com.peltebex.vmalsdshake;

import android.app.Activity;
import android.os.Bundle;

public class IntroActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mas);
		
	}

}
