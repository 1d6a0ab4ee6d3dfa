package com.peltebex.vmalsdshake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the launcher intent opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void launcherIntentOpensMainScreenWithTorchOff() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(butelkaActivity.class.getName(), launch.getComponent().getClassName());

		butelkaActivity main = Robolectric.buildActivity(butelkaActivity.class, launch).setup().get();

		assertEquals(R.drawable.d, shadowOf(main.findViewById(R.id.a).getBackground()).getCreatedFromResId());
		assertTrue(((LinearLayout) main.findViewById(R.id.admobAD)).getChildAt(0) instanceof AdView);
		assertTrue(main.findViewById(R.id.policescreen).getBackground() instanceof AnimationDrawable);
		assertEquals(Livetorch.class.getName(),
				shadowOf(main).getNextStartedService().getComponent().getClassName());
	}
}
