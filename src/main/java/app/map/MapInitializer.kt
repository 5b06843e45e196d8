/*
 * Waits for the MapView's map, stores it in the controller and sets it up. The location layer is
 * turned on only when coarse location is granted. The adapter, callback, UI settings, click
 * listeners and map type follow, and refreshMarkers finally draws any markers stored before the
 * map came.
 */
package app.map

import app.location.MapType as IconType
import app.maps.binder.MapEventListenerStub
import app.maps.binder.MapWrapper
import app.maps.binder.ViewUtils
import com.google.android.gms.maps.MapView
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class MapInitializer(
    private val controller: MapController,
    private val mapView: MapView
) {

    suspend fun initialize() {
        // Suspends until getMapAsync calls back; a second resume of the same continuation would
        // throw IllegalStateException.
        val map = suspendCoroutine<MapWrapper> { continuation ->
            mapView.getMapAsync { continuation.resume(it) }
        }

        controller.googleMap = map

        val hasPermission = ViewUtils.isPermissionGranted("android.permission.ACCESS_COARSE_LOCATION")
        if (hasPermission) {
            map.enableMyLocation()
        }

        map.setInfoWindowAdapter(controller.infoWindowAdapter)

        map.setLocationCallback(controller.zoomPolicy)
        map.enableUi()

        val settings = map.uiSettings
        settings.setControlsEnabled(true)
        settings.applyDefaultButtons()
        settings.applyDefaultGestures()

        map.setOnMarkerClickListener(MapEventListenerStub(controller, 0))

        map.setOnInfoWindowClickListener(MapEventListenerStub(controller, 2))

        map.setOnMapLongClickListener(MapEventListenerStub(controller, 1))

        // Uses the same mapping as MapController.reloadPreferences, so the two must change
        // together.
        val mapTypeConstant: Int = when (controller.iconType) {
            IconType.Normal -> 1
            IconType.Satellite -> 2
            IconType.Terrain -> 3
            IconType.Hybrid -> 4
        }

        map.setMapType(mapTypeConstant)

        // This draws only when controller.mapReady is already true, because this method does not
        // set it.
        controller.refreshMarkers()
    }
}
