/*
 * Keeps one FrameworkMode per SupportMode, found by identity, so repeated calls with the same mode
 * return the same wrapper object.
 */
package modes;

import android.content.Context;
import android.view.ActionMode;

import java.util.ArrayList;

import actions.FrameworkMode;
import actions.SupportMode;
import maps.SimpleMap;

/** Hands a framework ActionMode.Callback the app's action modes and menus, each wrapped once. */
public final class CallbackWrapper {
   public final Object callback;
   public final Object context;
   public final Object menus = new SimpleMap();
   private final ArrayList<FrameworkMode> actionModes = new ArrayList<>();

   public CallbackWrapper(Context context, ActionMode.Callback callback) {
      this.context = context;
      this.callback = callback;
   }

   public FrameworkMode getActionModeWrapper(SupportMode mode) {
      // The scan compares with ==, so an equal but distinct mode gets its own wrapper; the list
      // grows by one for each new mode.
      for (FrameworkMode wrapper : actionModes) {
         if (wrapper.wrapped == mode) {
            return wrapper;
         }
      }
      // Every wrapper is built with the same stored context.
      FrameworkMode wrapper = new FrameworkMode((Context) context, mode);
      actionModes.add(wrapper);
      return wrapper;
   }
}
