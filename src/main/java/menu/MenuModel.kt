package menu

/** The name callers give AppCompat's menu. */
typealias MenuModel = androidx.appcompat.view.menu.MenuBuilder
