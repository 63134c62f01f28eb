/*
 * Presents a MenuModel through the framework Menu interface. Each call goes to the wrapped model
 * with its arguments unchanged, and the model's result is returned as is.
 */
package menus;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

/** A framework Menu that forwards every call to the MenuModel it wraps. */
public final class MenuWrapper implements Menu {
   /**
    * Every result, including the MenuItem and SubMenu objects, comes from this model, so any state
    * lives in the model and not in the wrapper.
    */
   public final MenuModel wrapped;

   /**
    * Only the wrapped model is stored.
    */
   public MenuWrapper(Context context, MenuModel wrapped) {
      this.wrapped = wrapped;
   }

   /**
    * Adds go straight to the model, so the wrapper holds no items of its own; an item added here
    * is visible to every other holder of the same model.
    */
   @Override public MenuItem add(CharSequence title) { return wrapped.add(title); }
   @Override public MenuItem add(int titleRes) { return wrapped.add(titleRes); }
   @Override public MenuItem add(int groupId, int itemId, int order, CharSequence title) { return wrapped.add(groupId, itemId, order, title); }
   @Override public MenuItem add(int groupId, int itemId, int order, int titleRes) { return wrapped.add(groupId, itemId, order, titleRes); }
   @Override public SubMenu addSubMenu(CharSequence title) { return wrapped.addSubMenu(title); }
   @Override public SubMenu addSubMenu(int titleRes) { return wrapped.addSubMenu(titleRes); }
   @Override public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) { return wrapped.addSubMenu(groupId, itemId, order, title); }
   @Override public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) { return wrapped.addSubMenu(groupId, itemId, order, titleRes); }
   /**
    * Returns the model's count of items added for the matching intents, and fills outSpecificItems
    * as the model does.
    */
   @Override public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
      return wrapped.addIntentOptions(groupId, itemId, order, caller, specifics, intent, flags, outSpecificItems);
   }
   /**
    * Removal, clearing and the group checkable, visible and enabled changes all act on the model
    * itself.
    */
   @Override public void removeItem(int id) { wrapped.removeItem(id); }
   @Override public void removeGroup(int groupId) { wrapped.removeGroup(groupId); }
   @Override public void clear() { wrapped.clear(); }
   @Override public void setGroupCheckable(int group, boolean checkable, boolean exclusive) { wrapped.setGroupCheckable(group, checkable, exclusive); }
   @Override public void setGroupVisible(int group, boolean visible) { wrapped.setGroupVisible(group, visible); }
   @Override public void setGroupEnabled(int group, boolean enabled) { wrapped.setGroupEnabled(group, enabled); }
   @Override public boolean hasVisibleItems() { return wrapped.hasVisibleItems(); }
   @Override public MenuItem findItem(int id) { return wrapped.findItem(id); }
   /**
    * size and getItem(index) use the model's indexing, so an index outside 0 to size minus 1 fails
    * however the model's getItem fails.
    */
   @Override public int size() { return wrapped.size(); }
   @Override public MenuItem getItem(int index) { return wrapped.getItem(index); }
   @Override public void close() { wrapped.close(); }
   /**
    * Shortcut handling and identifier actions report the model's own answer on whether the action
    * was handled.
    */
   @Override public boolean performShortcut(int keyCode, KeyEvent event, int flags) { return wrapped.performShortcut(keyCode, event, flags); }
   @Override public boolean isShortcutKey(int keyCode, KeyEvent event) { return wrapped.isShortcutKey(keyCode, event); }
   @Override public boolean performIdentifierAction(int id, int flags) { return wrapped.performIdentifierAction(id, flags); }
   /**
    * Qwerty mode is set on the model, which decides whether shortcut keys match the alphabetic or
    * the numeric shortcuts.
    */
   @Override public void setQwertyMode(boolean isQwerty) { wrapped.setQwertyMode(isQwerty); }
}
