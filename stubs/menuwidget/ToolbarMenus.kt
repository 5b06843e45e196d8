// STAND-IN for AppCompat Toolbar's menu internals as R8 named them (private in the served Toolbar):
// its menu view [a] with the presenter s0, its menu host [F0] with the providers, and the menu
// callback [N0].
package menuwidget

import menu.MenuModel
import menuhost.MenuHook
import java.util.concurrent.CopyOnWriteArrayList

class ToolbarMenus {
    @JvmField
    val a: MenuView = MenuView()

    @JvmField
    val F0: MenuHost = MenuHost()

    @JvmField
    var N0: MenuCallback? = null

    class MenuView {
        @JvmField
        var s0: OverflowMenuPresenter? = null
    }

    class MenuHost {
        val providers: CopyOnWriteArrayList<MenuHook> = CopyOnWriteArrayList()
    }

    interface MenuCallback {
        fun notifyMenuPrepared(menu: MenuModel)
    }
}
