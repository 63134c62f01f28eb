/*
 * Checks DelegateIos on a started runner: the tester lines it logs at start, and how its ad-ID
 * check reads the permissions listed in the package info.
 */
package com.jaldania.tb_island;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DelegateIosTest {
	@Test
	public void initLogsTesterLines() {
		Runner.start();
		// All entries for the tag are joined into one string, so each contains() matches a whole
		// logged line.
		String logged = ShadowLog.getLogsForTag("Tester_Information").toString();
		assertTrue(logged.contains("Tester_Information: Delegate version = 2.0.29"));
		assertTrue(logged.contains("Delegate bundle exist acmeplay.coloring.book"));
		assertTrue(logged.contains("AD_ID declareted = true"));
	}

	@Test
	public void adIdPermissionFollowsManifest() {
		Runner.start();
		DelegateIos delegate = Runner.ext("DelegateIos");
		assertTrue(delegate.isAdIdPermissionDeclared());
		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.jaldania.tb_island");
		// The check sees this in-place change, so it reads the package info on each call; a list
		// holding the topics permission still counts as declared.
		info.requestedPermissions = new String[] {"android.permission.INTERNET", "android.permission.ACCESS_ADSERVICES_TOPICS"};
		assertTrue(delegate.isAdIdPermissionDeclared());
		info.requestedPermissions = new String[] {"android.permission.INTERNET"};
		assertFalse(delegate.isAdIdPermissionDeclared());
		// A null permission array gives false rather than an exception.
		info.requestedPermissions = null;
		assertFalse(delegate.isAdIdPermissionDeclared());
	}
}
