// STAND-IN for the home screen com.melralor.gps.location.ui.front.FrontFragment, which stays out of
// the build until the classes it needs (ViewModelFragment, FrontViewModel, FrontFragmentBinding,
// MainHub, SelbeLia, ViewUtils...) are in it. It shows what the home screen shows of the location
// read by the activity's LocationReader: latitude and longitude in the coordinate format from the
// settings (AppSettings.getLocationUnit over the app's store), altitude, accuracy, the address when
// the platform geocoder gives one, and the time since the fix.
package home

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.download.AppSettings
import app.location.model.MLatLng
import app.location.model.UnitConverter
import app.location.model.convert
import app.location3.fetchAddress
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.MainActivity
import dagger.hilt.internal.GeneratedComponentManager
import di.AppComponent
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import location.LocationReader

class HomeLocationFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.home_location_standin, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val reader = (requireActivity() as MainActivity).locationReader
        val appComponent = (requireActivity().application as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        val settings = appComponent.storeProvider.get().observe(viewLifecycleOwner.lifecycleScope)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    combine(reader.location, reader.state, settings) { location, state, prefs ->
                        Triple(location, state, AppSettings.getLocationUnit(prefs))
                    }.collect { (location, state, format) -> show(view, location, state, format) }
                }
                launch {
                    reader.location.collect { location -> showAddress(view, location) }
                }
                // The timer: the age of the shown fix, refreshed each second.
                while (true) {
                    showTime(view, reader.location.value)
                    delay(1000L)
                }
            }
        }
    }

    private fun show(view: View, location: Location?, state: LocationReader.State, format: UnitConverter) {
        textView(view, R.id.home_status_text).text = when {
            state == LocationReader.State.NoPermission -> getString(R.string.front_no_permission)
            location == null -> getString(R.string.front_no_location)
            else -> ""
        }
        val coordinates = location?.let { format.convert(MLatLng(it.latitude, it.longitude)) }
        textView(view, R.id.home_latitude_text).text =
            coordinates?.let { "${getString(R.string.front_latitude)}: ${it.latitude}" } ?: ""
        textView(view, R.id.home_longitude_text).text =
            coordinates?.let { "${getString(R.string.front_longitude)}: ${it.longitude}" } ?: ""
        textView(view, R.id.home_altitude_text).text =
            location?.takeIf { it.hasAltitude() }
                ?.let { "${getString(R.string.front_altitude)}: ${String.format(Locale.US, "%.1f m", it.altitude)}" } ?: ""
        textView(view, R.id.home_accuracy_text).text =
            location?.takeIf { it.hasAccuracy() }
                ?.let { "${getString(R.string.front_accuracy)}: ${String.format(Locale.US, "±%.1f m", it.accuracy)}" } ?: ""
    }

    private suspend fun showAddress(view: View, location: Location?) {
        // The app's own lookup (platform geocoder); no address when it gives none.
        val line = location?.let { fetchAddress(MLatLng(it.latitude, it.longitude), 5.seconds).getOrNull() }
            ?.legacyAddress?.getAddressLine(0)
        textView(view, R.id.home_address_text).text =
            line?.let { "${getString(R.string.front_address)}: $it" } ?: ""
    }

    private fun showTime(view: View, location: Location?) {
        textView(view, R.id.home_time_text).text = location?.let {
            val seconds = ((System.currentTimeMillis() - it.time) / 1000L).coerceAtLeast(0L)
            "${getString(R.string.front_time)}: ${seconds} s"
        } ?: ""
    }

    private fun textView(view: View, id: Int): TextView = requireNotNull(view.findViewById(id))
}
