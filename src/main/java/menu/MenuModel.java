/*
 * Declares a menu type that is a framework Menu and adds nothing to it.
 */
package menu;

import android.view.Menu;

public interface MenuModel extends Menu {
}
