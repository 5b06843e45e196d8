package menuhost

import menu.MenuModel

/** Adds its items to a menu being prepared. */
interface MenuHook {
    fun prepareMenu(menu: MenuModel)
}
