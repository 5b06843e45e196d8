package app.layout

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/** A tab of a TabLayout, as the tab strategies of the app name it. */
typealias LayoutItem = TabLayout.Tab

/**
 * Sets up the tab [onItemBound] is given for the page at its position, when a TabLayoutMediator
 * creates the tabs of a pager.
 */
interface LayoutListener : TabLayoutMediator.TabConfigurationStrategy {
    fun onItemBound(item: LayoutItem, position: Int)

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) = onItemBound(tab, position)
}
