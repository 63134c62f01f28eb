/*
 * Drives the in-app update extension through the static fields storeVersionCode and installStatus.
 * noUpdate resets both after each test so their values cannot leak into the next one. Each call
 * posts work to the main looper, so the looper is idled before the Update event is read.
 */
package com.jaldania.tb_island;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import k3.l_2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PopUpTest {
	@After
	public void noUpdate() {
		l_2.storeVersionCode = 0;
		l_2.installStatus = 0;
	}

	@Test
	public void updateFlowFollowsAvailabilityAndPriority() {
		Runner.start();
		popUp update = Runner.ext("popUp");
		update.popUP_update(1);
		shadowOf(Looper.getMainLooper()).idle();
		// With no newer store version, the event is Last_ver and no activity is started.
		assertEquals("Last_ver", Runner.event("Update").get("event"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// A store version code of 2 makes an update available, and priority 1 takes the immediate
		// path, which opens the app's market page.
		l_2.storeVersionCode = 2;
		update.popUP_update(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Immediate_close", Runner.event("Update").get("event"));
		assertEquals("market://details?id=com.jaldania.tb_island",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		// Priority 1.5 takes the flexible path instead, which also starts an activity.
		update.popUP_update(1.5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Flexible_close", Runner.event("Update").get("event"));
		assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void initCompletesOnlyADownloadedUpdate() {
		Runner.start();
		popUp update = Runner.ext("popUp");
		l_2.storeVersionCode = 2;
		l_2.installStatus = 2;
		// Init leaves status 2 unchanged, and only with status 11 does it complete the update,
		// which sets the status to 4.
		update.Init_popUp();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, l_2.installStatus);
		l_2.installStatus = 11;
		update.Init_popUp();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, l_2.installStatus);
	}
}
