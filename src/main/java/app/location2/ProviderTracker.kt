package app.location2

import android.annotation.SuppressLint
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationListenerCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.location.LocationRequestCompat
import app.sync.LocationAccuracy
import app.sync.LocationReaderController
import app.sync.ProviderState
import t4.AppLifecycleManager
import kotlin.time.Duration
import kotlinx.coroutines.launch

/**
 * A tracker that reads a provider of the platform LocationManager: updates at most every
 * [minTime] and [minDistance] meters apart, at the power/accuracy balance [accuracy] asks for.
 * The reader checks the location permission before it starts one.
 */
abstract class ProviderTracker(
    listener: LocationReaderController,
    private val providerName: String,
    private val minTime: Duration,
    private val minDistance: Double,
    private val accuracy: LocationAccuracy,
) : LocationTracker(listener) {

    private val context = checkNotNull(AppLifecycleManager.instance).context
    private val manager = checkNotNull(ContextCompat.getSystemService(context, LocationManager::class.java))
    // Each update is resolved with its address, as a fresh fix is (fetchFix reads it back as the
    // provider's last known location).
    private val updates = LocationListenerCompat { scope.launch { fetchFix(this@ProviderTracker) } }

    @SuppressLint("MissingPermission")
    override suspend fun requestLastLocation(): Location? = manager.getLastKnownLocation(providerName)

    @SuppressLint("MissingPermission")
    override fun start() {
        val quality = when (accuracy) {
            LocationAccuracy.High -> LocationRequestCompat.QUALITY_HIGH_ACCURACY
            LocationAccuracy.Medium -> LocationRequestCompat.QUALITY_BALANCED_POWER_ACCURACY
            LocationAccuracy.Low -> LocationRequestCompat.QUALITY_LOW_POWER
        }
        val request = LocationRequestCompat.Builder(minTime.inWholeMilliseconds)
            .setMinUpdateDistanceMeters(minDistance.toFloat())
            .setQuality(quality)
            .build()
        // A provider the device lacks, or a refused request, leaves the tracker failed to start.
        runCatching {
            LocationManagerCompat.requestLocationUpdates(
                manager, providerName, request, ContextCompat.getMainExecutor(context), updates,
            )
        }.onSuccess { setState(ProviderState.Started) }
            .onFailure { setState(ProviderState.FailedToStart) }
    }

    override fun stop() {
        LocationManagerCompat.removeUpdates(manager, updates)
        setState(ProviderState.Stopped)
    }
}
