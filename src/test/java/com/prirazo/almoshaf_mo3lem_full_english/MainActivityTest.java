/*
 * Checks that the package's launch intent resolves to MainActivity and that the single view in its
 * content frame, the Listen button, opens Reciters_list.
 */
package com.prirazo.almoshaf_mo3lem_full_english;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherButtonOpensRecitersList() {
		// Resolved from the manifest, so a wrong launcher entry fails this test.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.prirazo.almoshaf_mo3lem_full_english");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertEquals(Reciters_list.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
