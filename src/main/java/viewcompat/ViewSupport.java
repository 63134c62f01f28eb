/*
 * Hands out one ViewAnimation per view: the first call creates the registry, and later calls for
 * the same view return the wrapper already stored.
 */
package viewcompat;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewSupport {
   /** One ViewAnimation per view, kept while the view lives. */
   public static WeakHashMap tagRegistry;

   public static ViewAnimation animate(View view) {
      if (tagRegistry == null) {
         tagRegistry = new WeakHashMap();
      }
      // On a miss, a new wrapper is created and stored, so repeat calls for a live view get the
      // same instance.
      ViewAnimation animation = (ViewAnimation) tagRegistry.get(view);
      if (animation == null) {
         animation = new ViewAnimation(view);
         tagRegistry.put(view, animation);
      }
      return animation;
   }
}
