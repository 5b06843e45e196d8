package app.layout

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import java.lang.ref.WeakReference

/**
 * Moves a tab mediator's ([Coordinator] of type 0) tabs with its pager: the indicator follows the
 * scroll, and a selected page selects its tab. The layout is held weakly. Only TabLayout's public
 * calls are used: its package-private scroll-state update and the scroll position without animation
 * are not reachable from here.
 */
class TabLayoutOnPageChangeCallback(tabLayout: TabLayout) : ViewPager2.OnPageChangeCallback() {

    private val tabLayoutRef = WeakReference(tabLayout)
    private var previousScrollState = ViewPager2.SCROLL_STATE_IDLE
    private var scrollState = ViewPager2.SCROLL_STATE_IDLE

    override fun onPageScrollStateChanged(state: Int) {
        previousScrollState = scrollState
        scrollState = state
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val tabLayout = tabLayoutRef.get() ?: return
        // The tab text follows unless the pager settles after a programmatic move; the indicator
        // follows unless it settles straight from idle.
        val updateSelectedTabView =
            scrollState != ViewPager2.SCROLL_STATE_SETTLING || previousScrollState == ViewPager2.SCROLL_STATE_DRAGGING
        val updateIndicator =
            !(scrollState == ViewPager2.SCROLL_STATE_SETTLING && previousScrollState == ViewPager2.SCROLL_STATE_IDLE)
        tabLayout.setScrollPosition(position, positionOffset, updateSelectedTabView, updateIndicator)
    }

    override fun onPageSelected(position: Int) {
        val tabLayout = tabLayoutRef.get() ?: return
        if (tabLayout.selectedTabPosition != position && position < tabLayout.tabCount) {
            val updateIndicator = scrollState == ViewPager2.SCROLL_STATE_IDLE ||
                (scrollState == ViewPager2.SCROLL_STATE_SETTLING && previousScrollState == ViewPager2.SCROLL_STATE_IDLE)
            tabLayout.selectTab(tabLayout.getTabAt(position), updateIndicator)
        }
    }
}
