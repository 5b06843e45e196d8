/*
 * Builds an elevation profile from an origin, a persisted distance and a direction, and loads
 * elevation tiles for the sampled points through the location reader controller. The origin is the
 * location passed in saved state, or the current location when none was passed. Distance, bearing,
 * auto-rotate and marker settings live in a preference store, and the sliders write to it. Every
 * UI value is a StateFlow derived from these sources and exposed through the base class getters.
 * init registers a tile listener and mirrors download progress, and onCleared removes the listener
 * and cancels any active download.
 */
package app.radar.elevation

import android.graphics.Bitmap
import androidx.core.math.MathUtils
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.datastore.preferenceStore
import app.elevation.DownloadProgress
import app.elevation.ListenableHolder
import app.elevation.ProfileStatus
import app.elevation.state.currentLocationState
import app.elevation.state.sourceState
import app.format.BearingFormatter
import app.format.DistanceFormatter
import t4.AppLifecycleManager
import app.lifecycle.connectionState
import app.location.LocationListenerHolder
import app.location.headingState
import app.location.model.LatLng
import app.location.model.LatLngTile
import app.location.model.format
import app.subscribe.SubscriptionRepository
import app.subscribe.subscriptionState
import app.sync.LocationReaderController
import app.units.UnitsRepository
import app.units.unitsState
import flows.combineTwo as combineState
import flows.combineThree as combineThreeStates
import flows.mapState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ElevationViewModel(
    stateHandle: SavedStateHandle
) : BaseElevationViewModel() {

    // ── Slider model ──────────────────────────────────────────────────────────

    val sliderRange = 100.0..10000.0
    /**
     * Besides being the default distance, this is the cap for non-premium users in
     * isDistanceAllowed, and resetDistance restores it.
     */
    val initialDistance = 1000.0
    val initialStep = 500.0
    /**
     * Upper bound on entries in targetsMap; loadResults only requests enough new tiles to fill the
     * remaining room.
     */
    val maxTargets = 4

    // ── Dependencies ──────────────────────────────────────────────────────────

    private val distanceFormatter = DistanceFormatter()
    private val bearingFormatter = BearingFormatter()
    /**
     * Construction throws IllegalArgumentException if the controller singleton is not set yet.
     */
    private val elevationRepository = requireNotNull(LocationReaderController.instance)
    private val locationListenerHolder = LocationListenerHolder()
    private val preferences =
        ElevationSettingsStore(requireNotNull(AppLifecycleManager.instance).context.preferenceStore("elevation_prefs"))

    // ── State ─────────────────────────────────────────────────────────────────

    val selectedPoints = MutableStateFlow<Set<LatLngTile>>(emptySet())
    /**
     * Null when no location was passed under "latLng"; origin then follows the current location.
     */
    private val latLngState = MutableStateFlow(stateHandle.get<LatLng>("latLng"))
    private val currentLocation = elevationRepository.currentLocationState(viewModelScope)
    private val elevationSourceState = elevationRepository.sourceState(viewModelScope)
    private val origin = combineState(viewModelScope, latLngState, currentLocation) { latLng, current ->
        latLng ?: current
    }
    private val subscription =
        requireNotNull(SubscriptionRepository.instance).subscriptionState(viewModelScope)
    internal val units = UnitsRepository.unitsState(viewModelScope)
    private val errorFlow = MutableStateFlow<String?>(null)
    /**
     * Tiles already requested, mapped to their holders; the keys are what loadResults skips.
     */
    private val targetsMap = MutableStateFlow<Map<LatLngTile, ListenableHolder>>(emptyMap())
    /**
     * With no stored distance, the profile uses initialDistance, 1000.
     */
    private val distanceFlow = mapState(viewModelScope, preferences.observe(viewModelScope)) {
        it.distance ?: initialDistance
    }
    /**
     * Inverse of clampElevation: a distance of 1000 gives (1000 - 100) / 9900 ≈ 0.091.
     */
    private val sliderPosition = mapState(viewModelScope, distanceFlow) { distance ->
        (distance - sliderRange.start) / (sliderRange.endInclusive - sliderRange.start)
    }
    private val appConnection =
        requireNotNull(AppLifecycleManager.instance).connectionState(viewModelScope)
    private val isConnected = mapState(viewModelScope, appConnection) { it.isConnected }
    private val heading = locationListenerHolder.headingState(viewModelScope)
    private val autoRotateFlow = mapState(viewModelScope, preferences.observe(viewModelScope)) { it.autoRotate }
    private val bearingFlow = mapState(viewModelScope, preferences.observe(viewModelScope)) { it.bearing }
    private val showMarkersFlow = mapState(viewModelScope, preferences.observe(viewModelScope)) { it.showMarkers }
    private val downloadProgressFlow = MutableStateFlow<DownloadProgress?>(null)
    internal val selectedResultFlow get() = downloadProgressFlow
    /**
     * Progress reads as null while offline, even though downloadProgressFlow keeps its value.
     */
    private val downloadState = combineState(viewModelScope, isOnline, downloadProgressFlow) { online, progress ->
        progress.takeIf { online }
    }
    /**
     * True only for a location passed in saved state, not for the current location.
     */
    private val locationAvailable = mapState(viewModelScope, latLngState) { it != null }
    private val downloadActive = mapState(viewModelScope, downloadProgressFlow) { it != null }
    /**
     * Heading is used only when auto-rotate is on and a heading is known; otherwise the stored
     * bearing applies.
     */
    private val direction =
        combineThreeStates(viewModelScope, heading, autoRotateFlow, bearingFlow) { heading, autoRotate, bearing ->
            if (autoRotate && heading != null) heading else bearing
        }
    /**
     * Null until an origin exists, in which case profilePoints is empty.
     */
    private val profileRequest =
        combineThreeStates(viewModelScope, origin, distanceFlow, direction) { location, distance, bearing ->
            location?.let { ElevationInput(it, distance, bearing) }
        }
    /**
     * Premium users may use any distance; otherwise only up to initialDistance, so 1500 is blocked
     * and 1000 is allowed.
     */
    private val isDistanceAllowed = combineState(viewModelScope, distanceFlow, subscription) { distance, state ->
        state.isPremium || distance <= initialDistance
    }
    /**
     * The chart is enabled only when the distance is allowed, there is no error and the device is
     * online.
     */
    private val chartState =
        combineThreeStates(viewModelScope, isDistanceAllowed, errorFlow, isOnline) { allowed, error, online ->
            allowed && error == null && online
        }
    private val profilePoints = mapState(viewModelScope, profileRequest) { it?.samplePoints().orEmpty() }
    internal val status =
        combineThreeStates(viewModelScope, profilePoints, targetsMap, isDistanceAllowed) { points, targets, allowed ->
            ProfileStatus(points, targets, allowed)
        }
    /**
     * Stays empty until the status is ready.
     */
    private val summary =
        combineThreeStates(viewModelScope, status, distanceFlow, units) { status, distance, units ->
            if (status.isReady) units.distance.format(distance, true) else ""
        }
    private val locationSubtitle = mapState(viewModelScope, latLngState) { latLng ->
        latLng?.let { distanceFormatter.formatLocation(it) }.orEmpty()
    }
    private val statusDetails = combineState(viewModelScope, status, units) { status, units ->
        status.describe(units)
    }
    /**
     * A MutableSharedFlow with no replay, so a navigation event emitted while nothing collects is
     * lost.
     */
    private val navigationEvents = MutableSharedFlow<LatLng?>()

    init {
        // Paired with removeTilesListener in onCleared.
        elevationRepository.elevationSource.addTilesListener(this)
        viewModelScope.launch {
            elevationRepository.downloads.collect { downloadProgressFlow.value = it }
        }
        viewModelScope.launch {
            // Each ready status triggers a non-refresh load, which a pending error blocks.
            status.collect { if (it.isReady) loadResults(false) }
        }
    }

    // ── Contracts implementation ──────────────────────────────────────────────

    override fun getProfileRequest() = profileRequest
    override fun getLocationAvailable() = locationAvailable
    override fun getProfilePoints() = profilePoints
    override fun getErrorState() = errorFlow
    override fun getSourceState() = elevationSourceState
    override fun getDownloadState() = downloadState
    override fun getAutoRotate() = autoRotateFlow
    override fun getShowMarkers() = showMarkersFlow
    override fun getNavigationEvents() = navigationEvents
    override fun getChartState() = chartState
    override fun getBearing() = bearingFlow
    override fun getSummary() = summary
    override fun getStatusDetails() = statusDetails
    override fun getLocationSubtitle() = locationSubtitle
    override fun getSliderPosition() = sliderPosition
    override fun getDownloadActive() = downloadActive

    override fun resetDistance() {
        preferences.edit { it.copy(distance = initialDistance) }
    }

    override fun navigateToLocation() {
        emitEvent(navigationEvents, latLngState.value)
    }

    override fun refreshResults() {
        // Dropping failed holders removes their tiles from the keys, so the refresh load requests
        // them again and ignores the current error.
        targetsMap.value = targetsMap.value.filterValues { it.result.isSuccess }
        loadResults(true)
    }

    override fun shareProfile(capture: suspend () -> List<Result<Bitmap>>) {
        launchTask { elevationRepository.shareProfile(capture()) }
    }

    override fun setAutoRotate(value: Boolean) {
        preferences.edit { it.copy(autoRotate = value) }
    }

    override fun onSliderChanged(position: Double) {
        // The slider reports a fraction, so it is converted to a distance, and the preference is
        // only written when that distance differs from the current one.
        val distance = clampElevation(position)
        if (distance != distanceFlow.value) {
            preferences.edit { it.copy(distance = distance) }
        }
    }

    override fun onBearingChanged(bearing: Int) {
        preferences.edit { it.copy(bearing = bearing) }
    }

    fun clearTargetsIfNeeded() {
        // Targets are dropped only while connected with downloads disabled.
        if (isConnected.value && !downloadsEnabled.value) {
            targetsMap.value = emptyMap()
        }
    }

    /**
     * Maps a slider fraction onto sliderRange: 0.5 gives 0.5 × 9900 + 100 = 5050; -0.2 clamps to 0
     * and gives 100; 1.3 gives 10000.
     */
    fun clampElevation(position: Double): Double {
        val limit = MathUtils.clamp(position, 0.0, 1.0)
        val range = sliderRange
        return limit * (range.endInclusive - range.start) + range.start
    }

    /**
     * Starts loading the tiles of the profile points that are not tracked yet, keeping at most
     * [maxTargets] tiles. With [isRefresh] a previous error does not block the load.
     */
    fun loadResults(isRefresh: Boolean) {
        val points = profilePoints.value
        // A non-empty selectedPoints means a load is in flight, which blocks a second one.
        if (selectedPoints.value.isEmpty() && points.isNotEmpty()) {
            if (errorFlow.value == null || isRefresh) {
                if (targetsMap.value.size < maxTargets && downloadsEnabled.value) {
                    // Points in the same tile collapse to one cell, and cells already in
                    // targetsMap are skipped.
                    val cells = points.map { it.toGridCell() }.toSet()
                    val fresh = (cells - targetsMap.value.keys).toList()
                    // For example, with 3 targets and 4 fresh cells, only the first 1 is taken.
                    val trimmed = if (targetsMap.value.size + fresh.size > maxTargets)
                        fresh.subList(0, maxTargets - targetsMap.value.size)
                    else fresh
                    if (trimmed.isEmpty()) return

                    // Read before clearing, so that getHandler is told a previous attempt failed.
                    val hadError = errorFlow.value != null
                    errorFlow.value = null
                    // Marks the load as in flight until the task below resets it.
                    selectedPoints.value = trimmed.toSet()
                    launchTask {
                        // Starts from the map as it is when the task runs, keeps insertion order,
                        // and keys each holder by its own latLngTile.
                        val newTargets = LinkedHashMap<LatLngTile, ListenableHolder>(targetsMap.value)
                        for (query in trimmed) {
                            val holder = elevationRepository.getHandler(query, hadError)
                            newTargets[holder.latLngTile] = holder
                        }
                        targetsMap.value = newTargets
                        selectedPoints.value = emptySet()
                    }
                }
            }
        }
    }

    override fun onCleared() {
        elevationRepository.elevationSource.removeTilesListener(this)
        val progress = downloadProgressFlow.value
        if (progress != null) {
            // viewModelScope is already cancelled when onCleared runs, so the cancellation is
            // launched on the app lifecycle scope.
            requireNotNull(AppLifecycleManager.instance).lifecycleOwner.lifecycleScope.launch {
                elevationRepository.cancelDownload(progress)
            }
        }
    }

    override fun onStart() {
        locationListenerHolder.attach()
        // When the status is not ready yet, the status collector in init starts the load once it
        // becomes ready.
        viewModelScope.launch { elevationRepository.refresh() }
        if (status.value.isReady) {
            loadResults(false)
        }
    }

    override fun releaseListener() {
        // The attached flag makes repeated releases harmless.
        if (locationListenerHolder.attached) {
            locationListenerHolder.cancel()
            locationListenerHolder.attached = false
        }
        clearTargetsIfNeeded()
    }

    override fun onResultTapped() {
        // A retry needs both current progress and the tile it belongs to.
        val progress = downloadProgressFlow.value ?: return
        val tile = progress.latLngTile ?: return
        launchTask { elevationRepository.retry(tile) }
    }

    override fun formatDistance(position: Double): String {
        // Uses the same clamping as onSliderChanged, so the label matches the stored distance.
        return units.value.distance.format(clampElevation(position), true)
    }

    override fun formatBearing(position: Int): String {
        // Each sector spans about 45 degrees; N takes 337..359, 0..22 and any value outside
        // 0..359. For example, 100 gives "100° E".
        val label = when (position) {
            in 23..66 -> "NE"
            in 67..112 -> "E"
            in 113..156 -> "SE"
            in 157..202 -> "S"
            in 203..246 -> "SW"
            in 247..292 -> "W"
            in 293..336 -> "NW"
            else -> "N"
        }
        return "$position° $label"
    }
}
