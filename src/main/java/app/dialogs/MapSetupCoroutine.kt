/*
 * Waits for the map behind mapView, stores it in the dialog's binding, and places the camera at
 * the "latLng" and "zoom" arguments with no tilt or bearing. Gestures are then limited to
 * scrolling. StyleSliderListener zooms through binding, which stays null until this has run, so
 * slider moves before then do nothing.
 */
package app.dialogs

import app.location.model.LatLng2
import app.util2.AppUtils.Companion.toLatLng
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun setupMap(mapFragment: MapZoomDialog, mapView: SupportMapFragment) {
    mapFragment.apply {
        // Suspends until getMapAsync hands over the map, then resumes with it.
        val map = suspendCancellableCoroutine<GoogleMap> { cont -> mapView.getMapAsync { cont.resume(it) } }
        binding = map
        val latLng = requireNotNull(requireArguments().get("latLng") as? LatLng2) {
            "Bundle.getValue(latLng) returned null"
        }.toLatLng()
        val zoom = requireNotNull(requireArguments().get("zoom") as? Float) {
            "Bundle.getValue(zoom) returned null"
        }
        map.apply {
            moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, zoom, 0f, 0f)))
            // The my-location layer is turned on only when viewModel is non-null and check()
            // returns true.
            if (viewModel?.check() == true) isMyLocationEnabled = true
            uiSettings.isZoomGesturesEnabled = false
            uiSettings.isScrollGesturesEnabled = true
            uiSettings.isTiltGesturesEnabled = false
            uiSettings.isRotateGesturesEnabled = false
        }
    }
}
