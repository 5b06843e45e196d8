package menu

/** Hears a menu close, and a sub-menu open. */
interface MenuPresenterCallback {
    fun onMenuClosed(menu: MenuModel, allMenusAreClosing: Boolean)

    fun handleMenuOpen(featureId: MenuModel): Boolean
}
