package menus;

import android.view.Menu;

/** The app's own menu. */
public interface MenuModel extends Menu {
}
