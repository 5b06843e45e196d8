package mapscreen

import app.maps.binder.ViewUtils
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.map.MapFragment
import kotlinx.coroutines.CoroutineScope

/**
 * The map screen's start, launched in the fragment's own scope (as the home screen's start is):
 * opens the map's tutorial; a tutorial that cannot open shows the error screen, as the help item
 * does.
 */
class MapLaunchCoroutine(
    val fragment: MapFragment,
    val continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MapFragment.showMapTutorial(fragment).onFailure {
            ViewUtils.showErrorFragment(fragment, ViewUtils.getStringFromFragment(R.string.handler_start_error, fragment), it)
        }
    }
}
