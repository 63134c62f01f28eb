package compat;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import actions.SupportMode;
import viewcompat.ViewAnimation;

/** A window's action mode state: the mode, its bar view or popup, and the fade running on the bar. */
public final class AppDelegate {
   public final Window window;
   public final ViewGroup subDecor;
   public SupportMode actionMode;
   public View actionModeView;
   public PopupWindow actionModePopup;
   /**
    * Holds the pending popup show, if any.
    */
   public Runnable showActionModePopup;
   public ViewAnimation fadeAnim;
   private OnBackInvokedCallback backCallback;

   public AppDelegate(Window window, ViewGroup subDecor) {
      this.window = window;
      this.subDecor = subDecor;
   }

   /** While an action mode shows, back finishes it; otherwise back is left to the window. */
   public void refreshState() {
      // Safe to call after any change: it registers or unregisters only when the state actually
      // changed.
      OnBackInvokedDispatcher dispatcher = window.getOnBackInvokedDispatcher();
      if (actionMode != null && backCallback == null) {
         // Reads actionMode when back is pressed, so it finishes whatever mode is current then.
         backCallback = () -> actionMode.finish();
         dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, backCallback);
      } else if (actionMode == null && backCallback != null) {
         dispatcher.unregisterOnBackInvokedCallback(backCallback);
         backCallback = null;
      }
   }
}
