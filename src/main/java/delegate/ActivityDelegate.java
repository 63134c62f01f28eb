package delegate;

import android.view.Window;

import menu.MenuModel;

public class ActivityDelegate {
    public final Window window;
    private boolean closingActionMenu;

    public ActivityDelegate(Window window) {
        this.window = window;
    }

    /** Tells the window's callback that the action menu panel closed; a close from inside that call is ignored. */
    public void closeActionMenu(MenuModel menu) {
        if (closingActionMenu) {
            return;
        }
        closingActionMenu = true;
        // The callback is read on each close, so a callback set later on the window is the one
        // used.
        Window.Callback callback = window.getCallback();
        // With no callback, nobody is told, but the flag still resets.
        if (callback != null) {
            callback.onPanelClosed(108, menu);
        }
        closingActionMenu = false;
    }
}
