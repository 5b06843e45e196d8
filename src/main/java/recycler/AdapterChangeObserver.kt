package recycler

import androidx.recyclerview.widget.RecyclerView
import app.layout.Coordinator

/**
 * Watches the pager's adapter for a tab mediator (the [Coordinator] of type 0, kind 1): any change
 * of the adapter's items rebuilds the tabs.
 */
class AdapterChangeObserver(private val kind: Int, private val owner: Coordinator) : RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        owner.populateTabsFromPagerAdapter()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        owner.populateTabsFromPagerAdapter()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        owner.populateTabsFromPagerAdapter()
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        owner.populateTabsFromPagerAdapter()
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        owner.populateTabsFromPagerAdapter()
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        owner.populateTabsFromPagerAdapter()
    }
}
