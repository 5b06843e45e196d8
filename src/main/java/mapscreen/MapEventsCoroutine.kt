package mapscreen

import android.content.Intent
import androidx.fragment.app.Fragment
import app.location.DrawResultWithLocationData
import app.map.async.PhotoDialogCoroutine
import app.maps.binder.ViewUtils
import com.melralor.gps.location.ui.map.MapFragment

/**
 * The map screen's collector of its view model's events (MapViewModel.postEvent): a saved photo's
 * result goes to the photo dialog (app.map.async.PhotoDialogCoroutine), an intent (a share) is
 * started, a screen action (a message, an error) runs on the fragment.
 */
class MapEventsCoroutine(
    val fragment: MapFragment,
    val continuation: Any?,
) : suspend (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(event: Any?) {
        when (event) {
            is DrawResultWithLocationData -> PhotoDialogCoroutine(fragment, null).invoke(event)
            is Intent -> ViewUtils.startActivityFromFragment(fragment, event)
            else -> (event as (Fragment) -> Unit).invoke(fragment)
        }
    }
}
