package app.radar.elevation

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.elevation.DownloadProgress
import app.lifecycle.connectionState
import app.location.model.LatLng
import app.sync.ProviderState
import flows.mapState
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import t4.AppLifecycleManager

/**
 * What the terrain radar screen reads from and asks of its view model, and the network state the
 * view model loads tiles by: [isOnline] with any internet connection, [downloadsEnabled] on Wi-Fi
 * (elevation tiles are downloaded only there).
 */
abstract class BaseElevationViewModel : ViewModel() {

    private val connection = requireNotNull(AppLifecycleManager.instance).connectionState(viewModelScope)
    val isOnline: StateFlow<Boolean> = mapState(viewModelScope, connection) { it.isConnected }
    val downloadsEnabled: StateFlow<Boolean> = mapState(viewModelScope, connection) { it.isWifi }

    /**
     * The elevation the chart measures relative heights from (CallbackDispatcher 19): sea level
     * unless the screen sets another.
     */
    var baseValue: Double = 0.0

    internal abstract fun getProfileRequest(): StateFlow<ElevationInput?>
    internal abstract fun getLocationAvailable(): StateFlow<Boolean>
    internal abstract fun getProfilePoints(): StateFlow<List<LatLng>>
    internal abstract fun getErrorState(): MutableStateFlow<String?>
    internal abstract fun getSourceState(): StateFlow<ProviderState>
    internal abstract fun getDownloadState(): StateFlow<DownloadProgress?>
    internal abstract fun getAutoRotate(): StateFlow<Boolean>
    internal abstract fun getShowMarkers(): StateFlow<Boolean>
    internal abstract fun getNavigationEvents(): MutableSharedFlow<LatLng?>
    internal abstract fun getChartState(): StateFlow<Boolean>
    internal abstract fun getBearing(): StateFlow<Int>
    internal abstract fun getSummary(): StateFlow<String>
    internal abstract fun getStatusDetails(): StateFlow<String>
    internal abstract fun getLocationSubtitle(): StateFlow<String>
    internal abstract fun getSliderPosition(): StateFlow<Double>
    internal abstract fun getDownloadActive(): StateFlow<Boolean>

    abstract fun resetDistance()
    abstract fun navigateToLocation()
    abstract fun refreshResults()
    abstract fun shareProfile(capture: suspend () -> List<Result<Bitmap>>)
    abstract fun setAutoRotate(value: Boolean)
    abstract fun onSliderChanged(position: Double)
    abstract fun onBearingChanged(bearing: Int)
    abstract fun onStart()
    abstract fun releaseListener()
    abstract fun onResultTapped()
    abstract fun formatDistance(position: Double): String
    abstract fun formatBearing(position: Int): String

    /** Sends [value] to [events] from the view model's scope. */
    fun <T> emitEvent(events: MutableSharedFlow<T>, value: T) {
        viewModelScope.launch { events.emit(value) }
    }

    /**
     * Runs [block] in the view model's scope; a failure becomes the screen's error
     * ([getErrorState]) instead of being thrown.
     */
    fun launchTask(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                getErrorState().value = e.message ?: e.toString()
            }
        }
    }
}
