package app.pager

import androidx.viewpager2.widget.ViewPager2

/** A pager's page callback that follows the page surface's size. */
abstract class SurfaceSizeListener : ViewPager2.OnPageChangeCallback()
