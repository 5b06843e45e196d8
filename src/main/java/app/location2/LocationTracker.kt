/*
 * Keeps a tracker's state, its last resolved location and the geoid and satellite data taken from
 * NMEA GGA sentences and GNSS status updates. Subclasses supply the provider, start/stop and
 * requestLastLocation. The companion helpers turn a fresh Location into a coordinate or an
 * address-resolved MLocation, and fall back to lastLocation when there is none. Fixes pass through
 * validate and then lookupAddress, and setLastLocation passes each result on to the controller.
 * setState registers the NMEA and GNSS listeners while isGpsRunning holds, and removes them
 * otherwise.
 */
package app.location2

import android.content.Context
import android.location.GpsStatus
import android.location.Location
import android.location.LocationManager
import android.location.OnNmeaMessageListener
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.lifecycleScope
import app.location.geocode.GeocodeStore
import app.location.geocode.LocationStore
import app.location.model.MCoordinate
import app.location.model.MLatLng
import app.location.model.MLocation
import app.location.model.LocationInput
import app.location.model.MSatelliteInfo
import app.gps.nmea.SentenceGga
import app.gps.nmea.SentenceParser
import app.location3.GnssCallbackAdapter
import app.sync.LocationReaderController
import app.sync.SyncSettings
import app.sync.ProviderState
import t4.AppLifecycleManager
import app.time.ReadDate
import geo.accuracyOf
import geo.lookupAddress
import geo.validate
import kotlinx.coroutines.launch

/**
 * Base class for the tracker implementations. Keeps the tracking state, the last resolved
 * location and the NMEA / GNSS listeners that are active while GPS is running.
 */
abstract class LocationTracker(
        protected val listener: LocationReaderController
) {
    companion object {

        private val appContext: Context
            get() = checkNotNull(AppLifecycleManager.instance).context

        /** Builds a coordinate from a fresh location, falling back to the last resolved one. */
        suspend fun fetchLocation(tracker: LocationTracker): MCoordinate? {
            // A null result skips straight to the fallback at the end.
            val location = tracker.requestLastLocation()
            if (location != null) {
                // An invalid fix also falls through to the fallback; accuracy is left null when
                // the Location reports none.
                validate(location).getOrNull()?.let { valid ->
                    return MCoordinate(
                            latLng = MLatLng(valid.latitude, valid.longitude),
                            readDate = ReadDate.fromEpochMilliseconds(valid.time),
                            accuracy = if (valid.hasAccuracy()) accuracyOf(valid.accuracy) else null,
                            provider = tracker.provider,
                    )
                }
            }
            // The fallback does no address lookup and is null until a location has been resolved.
            return tracker.lastLocation?.coordinate
        }

        /** Resolves a fresh location with its address, falling back to the last resolved one. */
        suspend fun fetchFix(tracker: LocationTracker): MLocation? {
            // Either a missing or an invalid fix returns the last resolved location unchanged.
            val location = tracker.requestLastLocation() ?: return tracker.lastLocation
            val valid = validate(location).getOrNull() ?: return tracker.lastLocation
            // On the very first fix this already stores an address-resolved location, so the
            // fallback below is not null even if the next lookup fails.
            tracker.processLocation(valid)
            // A non-null lookup replaces lastLocation and notifies the controller; a null one
            // returns whatever lastLocation holds.
            return valid.lookupAddress(
                    provider = tracker.provider,
                    satelliteInfo = tracker.geoidModel,
            )?.also { tracker.setLastLocation(it) } ?: tracker.lastLocation
        }
    }

    /**
     * Throws IllegalStateException at construction if AppLifecycleManager has no instance yet.
     */
    protected val scope = checkNotNull(AppLifecycleManager.instance).lifecycleOwner.lifecycleScope

    var state: ProviderState = ProviderState.Stopped
        private set

    abstract val isGpsRunning: Boolean

    /** Last fetched location. */
    var lastLocation: MLocation? = null
        private set

    /** Altitude above the WGS84 ellipsoid reported by GGA sentences. */
    protected val altitudeHolder = GeocodeStore.geocodeStore<Double?>("heightAboveWS84Ellipsoid")
    private val nmeaParser = SentenceParser
    /**
     * Filled from GGA sentences only while GPS is not running, and from GNSS status only while it
     * is.
     */
    private var geoidModel: MSatelliteInfo? = null

    abstract val provider: LocationInput

    abstract suspend fun requestLastLocation(): Location?

    abstract fun start()

    abstract fun stop()

    /** Resolves the address of the first fix while no location is known yet. */
    suspend fun processLocation(location: Location) {
        // Only the first fix is resolved here; later updates must go through setLastLocation.
        if (lastLocation != null) return
        setLastLocation(
                location.lookupAddress(
                        provider = provider,
                        satelliteInfo = geoidModel,
                        options = SyncSettings(false, false, false),
                )
        )
    }

    /**
     * Null or invalid locations are dropped; valid ones are processed later on the lifecycle
     * scope, not before this returns.
     */
    fun emitLocation(location: Location?) {
        location?.let { validate(it).getOrNull() }?.also { valid ->
            scope.launch {
                processLocation(valid)
            }
        }
    }

    /**
     * Updates the tracking state; while GPS is running the NMEA and GNSS listeners are
     * registered, otherwise they are removed.
     */
    fun setState(state: ProviderState) {
        // The new state is stored even when unchanged, but the controller update and listener
        // changes run only on a real change.
        val changed = this.state != state
        this.state = state
        if (!changed) return

        listener.updateState()
        if (isGpsRunning) {
            // The null checks prevent a listener from being registered twice across repeated
            // running states.
            if (nmeaListener == null) {
                nmeaListener = appContext.listen(this::onNmea)
            }

            if (gnssCallback == null) {
                gnssCallback = appContext.listen(this::onSatelliteInfoChanged)
            }
        } else {
            removeListeners()
        }
    }

    private var nmeaListener: Any? = null
    private var gnssCallback: GnssCallbackAdapter? = null

    fun removeListeners() {
        // Throws if the system has no LocationManager.
        val manager = checkNotNull(ContextCompat.getSystemService(appContext, LocationManager::class.java))
        val nmea = nmeaListener
        when {
            // OnNmeaMessageListener only exists from API 24, so the field is typed Any? and older
            // devices take the deprecated branch.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && nmea is OnNmeaMessageListener -> {
                manager.removeNmeaListener(nmea)
            }

            nmea is GpsStatus.NmeaListener -> {
                @Suppress("DEPRECATION") manager.removeNmeaListener(nmea)
            }
        }
        // Cleared even when the stored object matched neither listener type.
        nmeaListener = null
        gnssCallback?.also {
            val gnssManager = checkNotNull(ContextCompat.getSystemService(appContext, LocationManager::class.java))
            LocationManagerCompat.unregisterGnssStatusCallback(gnssManager, it)
        }
        gnssCallback = null
    }

    fun setLastLocation(location: MLocation) {
        lastLocation = location
        listener.onLocationChanged(location)
    }

    fun onGga(gga: SentenceGga) {
        // Fails with ClassCastException if the store is not a LocationStore; the height is saved
        // together with the sentence's position.
        gga.geoidalHeight?.also { (altitudeHolder as LocationStore).save(it.toDouble(), gga.latLng) }
        // For example, a GGA sentence that arrives while the state is not running overwrites
        // geoidModel, but it is ignored once GPS runs.
        if (!isGpsRunning) gga.satelliteInfo?.also { geoidModel = it }
    }

    /** Parses a raw NMEA sentence and forwards GGA data. */
    private fun onNmea(timestamp: Long, message: String) {
        (nmeaParser.parseSentence(timestamp, message)?.getOrNull() as? SentenceGga)?.let { onGga(it) }
    }

    /**
     * While GPS runs, a null info clears geoidModel.
     */
    private fun onSatelliteInfoChanged(info: MSatelliteInfo?) {
        if (isGpsRunning) geoidModel = info
    }

}
