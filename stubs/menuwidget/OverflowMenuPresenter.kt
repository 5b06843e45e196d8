// STAND-IN for AppCompat's action-menu presenter internals (private or package-private in
// ActionMenuPresenter): its menu, the callback it reports to and the id of its open sub-menu.
package menuwidget

import menu.MenuModel
import menu.MenuPresenterCallback

class OverflowMenuPresenter {
    var menu: MenuModel? = null

    var callback: MenuPresenterCallback? = null

    var openSubMenuId: Int = 0

    fun isOverflowMenuShowing(): Boolean = false
}
