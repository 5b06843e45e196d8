// STAND-IN for AppCompat's activity delegate internals (AppCompatDelegateImpl keeps them private):
// its window, and the closing of its action menus, which here closes nothing.
package compat

import android.view.Window
import menu.MenuModel

class WindowDelegate(val window: Window) {
    fun closeActionMenu(menu: MenuModel) {}
}
