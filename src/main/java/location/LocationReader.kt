package location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat
import app.download.AppSettings
import app.storage.DataStore
import app.sync.NetworkState
import app.sync.SyncConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import prefs.LocalPrefs

/**
 * Reads the device's location from the platform LocationManager, with the provider, interval and
 * minimum distance that the settings choose (AppSettings.getLocationRequest), while the location
 * permission is granted. [refresh] re-evaluates the permission and the settings and (re)starts the
 * updates; it is called each time the activity starts or resumes.
 */
class LocationReader(private val context: Context, store: LocalPrefs, private val appStore: DataStore) {

    /** The settings the reader follows. */
    class Settings(val store: LocalPrefs)

    enum class State { Stopped, NoPermission, Running }

    val settings = Settings(store)

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    private val _location = MutableStateFlow<Location?>(null)
    /** The latest location; null until the first one arrives. */
    val location: StateFlow<Location?> = _location

    private val _state = MutableStateFlow(State.Stopped)
    val state: StateFlow<State> = _state

    private var request: SyncConfig? = null

    private val listener = LocationListener { location -> _location.value = location }

    @SuppressLint("MissingPermission")
    fun refresh() {
        val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        if (!settings.store.isLocationEnabled() || !granted) {
            stop()
            _state.value = if (granted) State.Stopped else State.NoPermission
            return
        }
        val chosen = AppSettings.getLocationRequest(appStore.asReader())
        // A running reader with the same request is left alone, so updates never start twice.
        if (_state.value == State.Running && request == chosen) return
        stop()
        request = chosen
        // The network setting reads the network provider; GPS otherwise (the Bluetooth source is
        // not a platform provider).
        val provider = if (chosen.provider is NetworkState) LocationManager.NETWORK_PROVIDER else LocationManager.GPS_PROVIDER
        locationManager.getLastKnownLocation(provider)?.let { if (_location.value == null) _location.value = it }
        locationManager.requestLocationUpdates(
            provider,
            chosen.interval.inWholeMilliseconds,
            chosen.minUpdateDistanceMeters.toFloat(),
            listener,
            Looper.getMainLooper()
        )
        _state.value = State.Running
    }

    private fun stop() {
        if (request != null) {
            locationManager.removeUpdates(listener)
            request = null
        }
        _state.value = State.Stopped
    }
}
