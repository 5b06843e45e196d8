package menu

/** The name callers give AppCompat's sub-menu. */
typealias SubMenuModel = androidx.appcompat.view.menu.SubMenuBuilder
