package frontscreen

import android.widget.TextView
import androidx.core.view.ViewCompat
import app.sync.ProviderState
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.front.FrontFragment
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.merge

/**
 * The home screen's collector of the location reader's state: its status text tells of a missing
 * location permission, or else of a location not read yet, until the first location is shown.
 */
class FrontStateCoroutine(
    private val fragment: FrontFragment,
) : suspend (ProviderState) -> Unit {
    override suspend fun invoke(state: ProviderState) {
        val statusText = ViewCompat.requireViewById<TextView>(fragment.requireView(), R.id.front_status_text)
        if (state == ProviderState.NoPermission) {
            statusText.setText(R.string.front_no_permission)
            return
        }
        val locationState = fragment.viewModel.locationState
        if (locationState.value.latitude == null) {
            statusText.setText(R.string.front_no_location)
            // Waits for the first location, but no longer than the reader stays in this state:
            // the next state is then shown in its place.
            merge(locationState.filter { it.latitude != null }, fragment.viewModel.statusState.filter { it != state }).first()
            if (locationState.value.latitude == null) return
        }
        statusText.text = null
    }
}
