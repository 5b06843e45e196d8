/*
 * Turns ViewPager2 page-selection callbacks into a flow collected through the fragment's
 * collectFlow, and forwards each selected position to the view model. The callback is registered
 * when collection starts and removed in awaitClose. trySend drops a position instead of suspending
 * if the channel cannot take it.
 */
package app.photo.preview

import androidx.viewpager2.widget.ViewPager2
import com.quanoria.android.apps.photo.explorer.lib.android.ui.PreviewFragment
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

fun PreviewPagerObserver(fragment: PreviewFragment) {

    val pager = fragment.binding.pager

    fragment.collectFlow(
        callbackFlow {
            // Emits the selected page until collection stops
            val callback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    trySend(position)
                }
            }
            pager.registerOnPageChangeCallback(callback)
            awaitClose { pager.unregisterOnPageChangeCallback(callback) }
        }
    ) { position ->
        fragment.viewModel.onPageSelected(position)
    }
}
