/*
 * Relays locations from a tracker to every registered listener, and decides whether that tracker
 * should run. The tracker is built once from the sync config. On each pause, resume and provider
 * state change, updateState checks permissions, whether the app is resumed and whether requests
 * are pending. It then stops or starts the tracker and publishes the result through setState. A
 * start also launches a coroutine in the app lifecycle scope that goes through runWhenStarted
 * before fetching a fix. Construction registers the object as lifecycle observer and analytics
 * tracker, so AppLifecycleManager.instance must already be set.
 */
package app.sync

import android.Manifest
import android.os.Build
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import app.download2.ElevationRepository
import app.firebase.analytics.AnalyticsHost
import app.firebase.analytics.AnalyticsTracker
import app.format.DecimalFormatter
import app.location.geocode.GeocodeStore
import app.location.geocode.LocationStore
import app.location.geocode.PendingRequests
import app.location.model.MLatLngTile
import app.location.model.MLocation
import t4.AppLifecycleManager
import app.location2.TrackerFactory
import app.task.PendingUpdateTask
import permission.hasBluetoothPermission
import permission.hasPermission
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.launch

/**
 * Reads locations and notifies the registered [LocationListener]s of new locations and of [ProviderState] changes.<br><br>
 * Updates are started and stopped following the app lifecycle and the granted permissions.
 */
class LocationReaderController(
    var readerParams: SyncConfig,
    val provider: LocationProvider,
) : LocationListener, DefaultLifecycleObserver, AnalyticsTracker {
	companion object {
		@JvmField
		var instance: LocationReaderController? = null
	}

	@JvmField
    internal val elevationCache = ElevationRepository
    internal val requestFactory = TrackerFactory(this)
    /**
     * Built from readerParams at construction; assigning readerParams later does not rebuild the
     * tracker, though updateState and logReaderParams read the new value.
     */
    var locationSource = requestFactory.createTracker(readerParams)
    /**
     * Iteration works on a snapshot, so a listener may add or remove listeners while being
     * notified; adding the same listener twice keeps one entry.
     */
    private val listeners: MutableSet<LocationListener> = CopyOnWriteArraySet()

	@JvmField
	var state: ProviderState = ProviderState.Stopped
	@JvmField
	val updatesEnabled: Boolean = true
	private val pendingRequests = PendingRequests()

    init {
        // Throws IllegalArgumentException if AppLifecycleManager.instance is null, so the
        // lifecycle manager must exist first.
        requireNotNull(AppLifecycleManager.instance).lifecycleOwner.lifecycle.addObserver(this)
        AnalyticsHost.instance.register(this)
    }

    /**
     * Sizes from getDiskTileSizes are bytes divided by 1024 twice, so 3,145,728 bytes shows as 3
     * MB; the total sums every tile's size.
     */
    override suspend fun getDebugInfo(): Map<String, Any?> {
        return mapOf(
            "LocationReaderState" to state.name,
            "HasLocationBackgroundService" to pendingRequests.requests.isNotEmpty(),
            "ReaderParams" to readerParams,
            "UpdatesResumed" to updatesEnabled,
            "HasAltitudeApi" to (locationSource.lastLocation?.altitudeApi != null),
			"MLastReadLocation" to locationSource.lastLocation,
            "ElevationCacheMap" to elevationCache.getDiskTileSizes()
                .mapValues { "${DecimalFormatter.format(it.value / 1024.0 / 1024.0)} MB" },
            "ElevationCacheSize" to "${DecimalFormatter.format(elevationCache.getDiskTileSizes().values.sum() / 1024.0 / 1024.0)} MB"
        )
    }

    override fun onLocationChanged(location: MLocation){
        for (listener in this.listeners) {
            listener.onLocationChanged(location)
        }
    }

    suspend fun fetchElevations(set: Set<MLatLngTile>) = elevationCache.removeTiles(set)

    override fun onCreate(p0: LifecycleOwner) { }
    override fun onDestroy(p0: LifecycleOwner) { }
    override fun onStart(p0: LifecycleOwner) { }
    override fun onStop(p0: LifecycleOwner) { }

    /**
     * Pause and resume both re-run the decision because the foreground check depends on the
     * lifecycle being at least RESUMED.
     */
    override fun onPause(p0: LifecycleOwner) {
        updateState()
    }

    override fun onResume(p0: LifecycleOwner) {
        updateState()
    }

    /**
     * The passed state is not used; updateState reads the tracker's own state instead.
     */
    override fun onStateChanged(state: ProviderState) {
        updateState()
    }

    suspend fun fetchElevation(latLngTile: MLatLngTile, updatesOnly: Boolean) =
        elevationCache.getTile(latLngTile, updatesOnly)

    /**
     * Checks run in a fixed order: missing permissions win, then disabled updates or background
     * without pending requests, and only then a start. For example, resumed, permissions granted
     * and tracker FailedToStart gives FailedToStart published, then start() and a launched fetch.
     */
    internal fun updateState() {
        val current = locationSource.state
		val needsLocation = readerParams.provider.requiresLocation()
		val needsBluetooth = readerParams.provider.requiresBluetooth()
		val isInForeground = requireNotNull(AppLifecycleManager.instance).lifecycleOwner.lifecycle.currentState
			.isAtLeast(Lifecycle.State.RESUMED)
		// True only when the lifecycle is below RESUMED and no pending requests exist; any pending
		// request keeps the tracker running in the background.
		val isInBackgroundButAllowed = !isInForeground && pendingRequests.requests.isEmpty()
		val context = requireNotNull(AppLifecycleManager.instance).context
		// && binds before ||, so either missing fine location (when the provider needs location)
		// or missing Bluetooth permission (when it needs Bluetooth) leads to NoPermission.
		if (needsLocation && !context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) ||
			needsBluetooth && !context.hasBluetoothPermission()
		) {
            // Avoids calling stop on a tracker that already reports Stopped.
            if (current != ProviderState.Stopped) {
                locationSource.stop()
            }
            setState(ProviderState.NoPermission)
            return
        }
		// The background permission is checked here, but it does not change the state
        if (needsLocation) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    context.hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                }
            } else {
                context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
		if (!updatesEnabled || isInBackgroundButAllowed) {
			if (current != ProviderState.Stopped) {
				locationSource.stop()
			}
			setState(ProviderState.Stopped)
			return
		}
		// Mirrors the tracker's state first, so listeners see Stopped or FailedToStart just before
		// a restart.
		setState(current)
		// Only these two states trigger a start; any other tracker state is left running as it is.
		if (current == ProviderState.Stopped || current == ProviderState.FailedToStart) {
			locationSource.start()
			requireNotNull(AppLifecycleManager.instance).lifecycleOwner.lifecycleScope
				.launch(block = ReaderLaunchLambda(this))
		}
    }

    fun logReaderParams() {
        // The when is an expression, so it must cover every provider type; a new provider type
        // needs a branch here.
        val typeName = when (readerParams.provider) {
            is BluetoothDeviceInfo -> "Bluetooth"
            is NetworkState -> "Fused"
            is GpsState -> "Gps"
        }
        AnalyticsHost.instance.setProperty(typeName, "LocationReaderType")
        AnalyticsHost.instance.setProperty(readerParams.interval.toString(), "MinTimeInterval")
        AnalyticsHost.instance.setProperty(readerParams.minUpdateDistanceMeters, "MinDistanceInterval")
    }

    fun logState() {
        Log.d(
			"halo_location_lib",
			arrayOf<Any>("LocationReaderState=" + state.name).joinToString(", "),
        )
    }

	/**
	 * Runs [block] unless the location permission is missing.
	 * Without background permission it first waits until the app is started.
	 */
	suspend fun <T> runWhenStarted(block: suspend () -> T): T? {
		// Returns null without running block, so callers must treat null as no permission.
		if (state == ProviderState.NoPermission) return null
		if (state == ProviderState.NoBackgroundPermission) {
			requireNotNull(AppLifecycleManager.instance).lifecycleOwner.lifecycle
				.withStarted(NoOpLambda(0))
			return block()
		}
		return block()
	}

    /**
     * Adds a listener for location and state changes.<br><br>
     * Call [removeListener] when it is no longer needed.
     */
    fun addListener(onChangeListener: LocationListener) {
        listeners.add(onChangeListener)
    }

    /**
     * Removes a listener added with [addListener].
     */
    fun removeListener(onChangeListener: LocationListener) {
        listeners.remove(onChangeListener)
		// Posts each pending update that has not been posted yet
		for (entry in GeocodeStore.registry.entries) {
			// Throws ClassCastException if a registry value is not a LocationStore.
			val value = entry.value as LocationStore
			val update = value.cached
			// Entries without a cached update, or already marked usable, are skipped.
			if (update == null || value.usable) {
				continue
			}
			// Marked before posting, so a later removeListener call does not post the same update
			// again.
			value.usable = true
			LocationStore.executor().post(PendingUpdateTask(value, 1, update))
		}
    }

	private fun setState(g1: ProviderState) {
		// Repeated states are dropped, so listeners are notified only of real changes.
		if (state == g1) return
		// Assigned before notifying, so a listener that reads state sees the new value.
		state = g1
		logState()
		for (listener in listeners) {
			listener.onStateChanged(g1)
		}
	}
}
