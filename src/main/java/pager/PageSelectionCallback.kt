package pager

import androidx.viewpager2.widget.ViewPager2
import kotlin.jvm.internal.Ref

/**
 * Hands each page selection of a ViewPager2 to [onPageSelected] as its position. [isFirstSelection]
 * is shared with the screen: the first selection (the screen restoring its page) only clears it,
 * so [onPageSelected] runs for the user's selections. [kind] is 1, the page-selected callback.
 */
class PageSelectionCallback(
    private val isFirstSelection: Ref.BooleanRef,
    private val onPageSelected: (Any?) -> Unit,
    private val kind: Int,
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        if (isFirstSelection.element) {
            isFirstSelection.element = false
        } else {
            onPageSelected.invoke(position)
        }
    }
}
