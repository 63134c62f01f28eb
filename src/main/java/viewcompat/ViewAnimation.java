/*
 * Wraps one view through a weak reference and forwards alpha, cancel and listener calls to that
 * view's own property animator. Each method reads the reference again on every call, so holding a
 * wrapper never keeps its view alive.
 */
package viewcompat;

import android.animation.Animator;
import android.view.View;

import java.lang.ref.WeakReference;

/** Drives a view's property animator; does nothing once the view is gone. */
public final class ViewAnimation {
   /**
    * The reference is weak, so the wrapper, and the registry that stores it, never extend the
    * view's life.
    */
   private final WeakReference<View> view;

   /**
    * ViewSupport.animate creates these wrappers, one per view.
    */
   ViewAnimation(View view) {
      this.view = new WeakReference<>(view);
   }

   public void alpha(float value) {
      View target = view.get();
      if (target != null) {
         target.animate().alpha(value);
      }
   }

   public void cancel() {
      View target = view.get();
      if (target != null) {
         target.animate().cancel();
      }
   }

   public void setListener(Animator.AnimatorListener listener) {
      View target = view.get();
      if (target != null) {
         target.animate().setListener(listener);
      }
   }
}
