package menu

import android.view.MenuItem

/** Hears a menu being prepared and an item of it selected. */
interface MenuCallback {
    fun onMenuPrepared(result: MenuModel)

    fun onItemSelected(result: MenuModel, item: MenuItem): Boolean
}
