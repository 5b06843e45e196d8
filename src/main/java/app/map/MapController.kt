/*
 * Drives a map screen's markers and camera. initMap has MapInitializer put the map in googleMap,
 * and setMarkers stores a list and selection that refreshMarkers draws once the map is present and
 * mapReady is set. Each redraw clears the map, records every created marker in markerMap and picks
 * a camera move. The map type comes from the SharedPreferencesDataStore settings, and
 * reloadPreferences pushes a changed type to the map and the type button. clearMap drops the map,
 * and later drawing calls do nothing until a new map arrives.
 */
package app.map

import app.R
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.datastore.DataStore
import app.datastore.SharedPreferencesDataStore
import app.download.AppSettings
import app.fragment.Fragment
import app.location.DrawInput
import app.location.MapType as IconType
import app.location.model.LatLng2
import app.maps.binder.MapWrapper
import app.maps.model.BoundsBuilder
import app.sync.LocationCallback
import app.sync.LocationReaderController
import app.util2.AppUtils
import app.util2.AppUtils.Companion.toLatLng
import com.facebook.appevents.i_2
import com.google.android.gms.maps.model.CameraPosition
import com.melralor.gps.location.ui.map.MapFragment
import kotlinx.coroutines.launch
import com.google.android.gms.maps.MapView

class MapController(
    val fragment: Fragment,
    val dataStore: DataStore,
    val infoWindowAdapter: MapDependencies,
    val mapSettings: LocationReaderController,
    val zoomPolicy: LocationCallback
) : DefaultLifecycleObserver {

    var mapFragment: MapFragment? = null
    /**
     * Set by MapInitializer once getMapAsync delivers the map, and null before that and after
     * clearMap; the drawing and camera methods check it first.
     */
    var googleMap: MapWrapper? = null
    /**
     * refreshMarkers draws only while this is true; clearMap resets it.
     */
    var mapReady = false

    var selectedMarker: DrawInput? = null
    /**
     * Makes only the first refreshMarkers that gets past its early return fit the camera without
     * animation.
     */
    var firstLoad = true
    /**
     * Keyed by the id of each marker created in refreshMarkers; the selected input gets one more
     * entry under its own marker.
     */
    var markerMap = emptyMap<Any, DrawInput>()
    /**
     * The last list passed to setMarkers, kept so refreshMarkers can draw it again after the map
     * arrives.
     */
    var markers = emptyList<DrawInput>()

    /**
     * Read at construction and again by [reloadPreferences]. dataStore must be a
     * SharedPreferencesDataStore, or the cast throws.
     */
    var iconType: IconType = AppSettings.getMapType((dataStore as SharedPreferencesDataStore).asReader())

    // Drawable resource id for the current map type
    val iconResId: Int
        get() {
            val resource: Int = when (iconType) {
                IconType.Normal -> R.drawable.ic_map_type_normal
                IconType.Satellite -> R.drawable.ic_map_type_satellite
                IconType.Terrain -> R.drawable.ic_map_type_terrain
                IconType.Hybrid -> R.drawable.ic_map_type_hybrid
            }

            return resource
        }

    /**
     * The lifecycle callbacks do nothing.
     */
    override fun onCreate(owner: LifecycleOwner) = Unit

    override fun onStart(owner: LifecycleOwner) = Unit

    override fun onResume(owner: LifecycleOwner) = Unit

    override fun onPause(owner: LifecycleOwner) = Unit

    override fun onStop(owner: LifecycleOwner) = Unit

    override fun onDestroy(owner: LifecycleOwner) = Unit

    /**
     * Throws IllegalArgumentException when no map is attached, so callers check hasGoogleMap
     * first.
     */
    fun requireGoogleMap() = requireNotNull(googleMap)

    /**
     * Reads the map type from the settings again (PreferencesCollector, on each state of the open
     * map screen): a changed type goes to the map, if it has come, and to the screen's map-type button.
     */
    fun reloadPreferences() {
        val type = AppSettings.getMapType((dataStore as SharedPreferencesDataStore).asReader())
        // An unchanged type returns here, so the map and the button change only when the type
        // does.
        if (type == iconType) return
        iconType = type
        // Uses the same type-to-number mapping as MapInitializer, so the two must change together.
        googleMap?.setMapType(
            when (type) {
                IconType.Normal -> 1
                IconType.Satellite -> 2
                IconType.Terrain -> 3
                IconType.Hybrid -> 4
            }
        )
        mapFragment?.run { binding.iconButton.setImageResource(iconResId) }
    }

    /**
     * Gets the map of [mapView] for the map screen (MapFragment.onViewCreated): [MapInitializer]
     * makes it this controller's map, with the screen's handlers and info window, then draws the
     * markers.
     */
    fun MapFragment.initMap(mapView: MapView) {
        mapFragment = this
        viewLifecycleOwner.lifecycleScope.launch { MapInitializer(this@MapController, mapView).initialize() }
    }

    /**
     * Removes the markers and lets the map go, before its view is destroyed; a later map starts
     * over with no markers drawn.
     */
    fun clearMap() {
        googleMap?.clear()
        googleMap = null
        mapReady = false
        markerMap = emptyMap()
    }

    fun hasGoogleMap(): Boolean =
        googleMap != null

    fun zoomToFitMarkers(animate: Boolean) {
        // Counts markerMap, so a selected marker adds one to the size; with zero markers the
        // camera stays where it is.
        val values = markerMap.values
        when (values.size) {
            0 -> {
            }
            1 -> {
                // A single point goes through moveToLocation and its default zoom rather than a
                // bounds fit.
                val singleMarker = values.first().coordinate.latLng
                moveToLocation(singleMarker, animate)
            }
            else -> {
                val list = values.map { it.coordinate.latLng }
                if (hasGoogleMap()) {
                    val builder =
                        BoundsBuilder()

                    // Every marker position goes into the bounds, and 50 is passed with them as
                    // the padding.
                    list.forEach { item ->
                        val latLng = item.toLatLng()
                        builder.include(latLng)
                    }

                    val bounds = builder.build()
                    val defaultPadding = 50

                    val update =
                        i_2.E(
                            bounds,
                            defaultPadding
                        )

                    // runCatching drops any exception thrown by the camera call instead of passing
                    // it to the caller.
                    runCatching {
                        if (animate) {
                            requireGoogleMap().animateCamera(update)
                        } else {
                            requireGoogleMap().moveCamera(update)
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws [locations] with [selected] as the selected one; nothing is drawn before the map is
     * ready.
     */
    fun setMarkers(locations: List<DrawInput>, selected: DrawInput?) {
        markers = locations
        selectedMarker = selected
        refreshMarkers()
    }

    fun refreshMarkers() {
        // The early return still keeps the stored list and selection, so a later call, such as the
        // one at the end of MapInitializer, draws them.
        if (!hasGoogleMap() || !mapReady) {
            return
        }

        // Everything on the map is removed first, so each call draws the full list from scratch.
        requireGoogleMap().clear()

        // LinkedHashMap keeps the entries in drawing order.
        val markersMap = LinkedHashMap<Any, DrawInput>()

        markers.forEach { data ->
            val createdMarker = AppUtils.addLocationMarker(requireGoogleMap(), data, false)
            markersMap[createdMarker.id] = data
        }

        val selected = selectedMarker

        if (selected != null) {
            // The selection is drawn again as its own marker, with true as the third argument
            // unlike the list markers.
            val markerHandle = AppUtils.addLocationMarker(requireGoogleMap(), selected, true)
            
            // Shows the info window after DelayedTask's 10 ms wait, in the view's lifecycle scope,
            // so the task is cancelled along with the view.
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                DelayedTask(markerHandle).execute()
            }
            markersMap[markerHandle.id] = selected
        }

        markerMap = markersMap

        // For example, the first draw with a selection fits all markers unanimated, a later call
        // with a selection animates to it at the default zoom, and a later call without one
        // animates a fit.
        when {
            firstLoad -> {
                firstLoad = false
                zoomToFitMarkers(false)
            }

            selected != null ->
                moveToLocation(selected.coordinate.latLng, true)

            else ->
                zoomToFitMarkers(true)
        }
    }

    fun moveToLocation(location: LatLng2, animate: Boolean) {
        if (!hasGoogleMap()) {
            return
        }

        val latLng = location.toLatLng()

        // The zoom is read from the settings on each call, so a changed default applies to the
        // next move.
        val zoom =
            AppSettings.getDefaultMapZoomLevel((dataStore as SharedPreferencesDataStore).asReader()).toFloat()

        // Tilt and bearing are set to 0 on each move.
        val cameraPosition =
            CameraPosition(latLng, zoom, 0f, 0f)

        runCatching {
            if (animate) {
                requireGoogleMap().animateCamera(i_2.D(cameraPosition))
            } else {
                requireGoogleMap().moveCamera(i_2.D(cameraPosition))
            }
        }
    }
}
