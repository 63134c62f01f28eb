/*
 * Checks that each DisplayCutoutHelper call acts on the object passed in: one writes the cutout
 * mode into the layout params, the other reads the bottom inset from the cutout.
 */
package com.jaldania.tb_island;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import android.view.DisplayCutout;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisplayCutoutHelperTest {
	@Test
	public void actsOnGivenObjects() {
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		DisplayCutoutHelper.setLayoutInDisplayCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
		assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, lp.layoutInDisplayCutoutMode);
		// The mock only records calls, so verify shows that the helper asked this cutout.
		DisplayCutout cutout = mock(DisplayCutout.class);
		DisplayCutoutHelper.readSafeInsetBottom(cutout);
		verify(cutout).getSafeInsetBottom();
	}
}
