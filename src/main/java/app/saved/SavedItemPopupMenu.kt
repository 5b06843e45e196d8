package app.saved

import android.view.View
import app.firebase.analytics.AnalyticsTracker
import app.items.LocationDataViewWithDistance
import app.menu.SavedFragmentMenuHandler
import app.text.TextChecks
import app.ui.UiUtils
import com.quanoria.android.apps.ads.lib.android.main.showInterstitialAdIfNeeded
import com.melralor.gps.location.model.data.SavedLocationData
import kotlinx.coroutines.CoroutineScope

class SavedItemPopupMenu(
    val dataWithDistance: LocationDataViewWithDistance,
    val owner: SavedListFragment,
    val view: View
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val location = dataWithDistance.locationDataView.locationData as SavedLocationData
        // The interstitial check runs before the view id is matched, so it happens for every
        // click.
        owner.advertViewer.showInterstitialAdIfNeeded()
        // Menu item ids handed to the popup, depending on which paths are set
        val report = buildList {
            if (TextChecks.isPresent(location.photoPath).not()) {
                add(2131362564)
                add(2131362562)
            }
            if (TextChecks.isPresent(location.filePath).not()) {
                add(2131362556)
            }
        }

        // A view id other than these two does nothing beyond the ad check.
        when (view.id) {
            2131362548 -> {
                AnalyticsTracker.instance.logEvent("SavedShowPhotoClick", emptyMap())
                owner.routing.showPhoto(location)
            }
            2131362549 -> {
                UiUtils.showPopupMenu(view, 2131689481, report, SavedFragmentMenuHandler(owner, 9, location))
            }
        }
    }
}
