/*
 * Static helpers over the Android display cutout API: one queries a cutout's bottom safe inset and
 * the other sets a window's cutout layout mode.
 */
package com.jaldania.tb_island;

import android.view.DisplayCutout;
import android.view.WindowManager;

/**
 * Thin wrappers around the display cutout APIs.
 */
public abstract class DisplayCutoutHelper {

  public static void readSafeInsetBottom(DisplayCutout cutout) {
    cutout.getSafeInsetBottom();
  }

  public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams lp, int mode) {
    lp.layoutInDisplayCutoutMode = mode;
  }
}
