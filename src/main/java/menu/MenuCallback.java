/*
 * Declares callbacks for applying a menu and for opening its overflow menu.
 */
package menu;

public interface MenuCallback {
    void applyMenu(MenuModel menu, boolean closeAll);

    boolean openOverflowMenu(MenuModel menu);
}
