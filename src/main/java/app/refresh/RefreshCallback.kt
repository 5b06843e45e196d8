package app.refresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melralor.gps.location.ui.saved.SavedFragment

/**
 * The saved screen's pull to refresh: the screen refreshes the page it shows.
 */
interface RefreshCallback : SwipeRefreshLayout.OnRefreshListener {
    val fragment: SavedFragment

    override fun onRefresh() {
        fragment.onRefreshed(fragment.requireBinding().pager.currentItem)
    }
}
