package menu;

/** Hears menus close and submenus open. */
public interface MenuCallback {
    void onMenuClosed(MenuModel menu, boolean closeAll);

    boolean onSubMenuOpened(MenuModel menu);
}
