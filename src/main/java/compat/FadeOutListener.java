/*
 * Handles the end of a fade-out animation on the AppDelegate held in the dispatcher's secondary
 * field. It hides the action mode view, then dismisses the popup or has the view's parent reapply
 * insets. Finally it detaches and drops the fade and reapplies insets from the sub-decor.
 */
package compat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import crashlytics.TaskDispatcher;
import viewcompat.InsetsCompat;

/** Kind 2: once the action mode bar has faded out, hides it, dismisses its popup and ends the fade. */
public final class FadeOutListener extends AnimatorListenerAdapter {
   private final TaskDispatcher owner;

   public FadeOutListener(TaskDispatcher owner, int kind) {
      this.owner = owner;
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      AppDelegate delegate = (AppDelegate) owner.secondary;
      delegate.actionModeView.setVisibility(View.GONE);
      // Without a popup, insets are reapplied from the view's parent, and only when that parent is
      // a View.
      if (delegate.actionModePopup != null) {
         delegate.actionModePopup.dismiss();
      } else if (delegate.actionModeView.getParent() instanceof View) {
         InsetsCompat.requestApplyInsets((View) delegate.actionModeView.getParent());
      }
      delegate.fadeAnim.setListener(null);
      delegate.fadeAnim = null;
      InsetsCompat.requestApplyInsets(delegate.subDecor);
   }
}
