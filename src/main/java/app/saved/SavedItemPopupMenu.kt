/*
 * Handles a click on a saved item's button. An interstitial ad may be shown first. The photo
 * button then opens the preview, and the menu button opens a popup whose choices go to the shared
 * action handler.
 */
package app.saved

import app.R
import android.view.View
import app.firebase.analytics.AnalyticsTracker
import app.items.LocationDataViewWithDistance
import app.export.ActionDispatchFunction as SavedFragmentMenuHandler
import app.interop.InteropUtils
import app.maps.binder.ViewUtils as UiUtils
import com.quanoria.android.apps.ads.lib.android.main.showInterstitialAdIfNeeded
import app.location.SavedLocationData
import com.melralor.gps.location.ui.saved.SavedFragment as SavedListFragment
import kotlinx.coroutines.CoroutineScope

class SavedItemPopupMenu(
    val dataWithDistance: LocationDataViewWithDistance,
    val owner: SavedListFragment,
    val view: View
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The cast assumes each item here wraps a SavedLocationData; any other type throws
        // ClassCastException.
        val location = dataWithDistance.locationDataView.locationData as SavedLocationData
        owner.advertViewer.showInterstitialAdIfNeeded()
        // Menu item ids handed to the popup, depending on which paths are set
        val report = buildList {
            // A missing photo path adds the share and show photo ids, and a missing clear photo
            // path adds the edit id, so with neither path set the list holds all three.
            if (InteropUtils.hasAnyValue(location.photoPath).not()) {
                add(R.id.saved_share_photo)
                add(R.id.saved_show_photo)
            }
            if (InteropUtils.hasAnyValue(location.clearPhotoPath).not()) {
                add(R.id.saved_edit_photo)
            }
        }

        when (view.id) {
            R.id.saved_photo_button -> {
                AnalyticsTracker.instance.logEvent("SavedShowPhotoClick", emptyMap())
                owner.routing.showPreview(location)
            }
            R.id.saved_menu_button -> {
                // Returning true reports the menu click as handled.
                UiUtils.showPopupMenu(view, R.menu.saved_item_menu, report) { SavedFragmentMenuHandler(owner, 9, location)(it.itemId); true }
            }
        }
    }
}
