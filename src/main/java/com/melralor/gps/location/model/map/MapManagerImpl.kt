/*
 * Shows saved locations and an optional selected item as markers on a Google Map in a fragment,
 * frames the camera around them, cycles and persists the map type, and forwards marker,
 * info-window and map clicks to a delegate. Call initialize first: it stores the delegate,
 * registers for location events and fetches the GoogleMap asynchronously in the fragment's
 * lifecycle scope. Until that finishes, googleMap is null and the marker and camera methods return
 * early. setItems and setSelectedItem replace the state and redraw every marker, rebuilding the
 * marker-to-item lookup. release clears the map and unregisters the listener.
 */
package com.melralor.gps.location.model.map

import a6.Preconditions
import androidx.fragment.app.Fragment
import androidx.fragment.app.w0_2
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.j0_2
import androidx.lifecycle.lifecycleScope
import com.quanoria.android.apps.base.ui.lib.android.util.Extensions
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.melralor.gps.location.R
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.launch
import la.MapItem
import la.SavedLocation
import p.MapTypeIndex
import p5.MapTypeStoreImpl
import q3.LocationRecord
import q3.MapPoint
import ra.MarkerFactory
import s3.LocationProvider
import ta.ClusterManager
import ta.MapManager
import ua.LocationEnabledChecker
import wa.MapTypeStore

class MapManagerImpl(
  private val fragment: Fragment,
  private val locationEnabledChecker: LocationEnabledChecker,
  private val preferences: MapTypeStore,
  private val infoWindowAdapter: GoogleMap.InfoWindowAdapter,
  private val markerFactory: MarkerFactory,
  private val locationProvider: LocationProvider
) : MapManager, DefaultLifecycleObserver, GoogleMap.OnMarkerClickListener,
  GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMapClickListener,
  LocationProvider.Listener {

  private lateinit var delegate: MapManager.Delegate
  private var googleMap: GoogleMap? = null
  /**
   * Starts from the saved type; toggleMapType writes each change back.
   */
  private var mapType: Int = (preferences as MapTypeStoreImpl).savedMapType()
  private val clusterManager = ClusterManager()
  private val items = ArrayList<SavedLocation>()
  private var selectedItem: MapItem? = null
  /**
   * Rebuilt on every redraw and used by both click handlers to find the item behind a marker.
   */
  private val markersByItem = HashMap<Marker, MapItem>()

  override fun getMapTypeIcon(): Int {
    // Any index other than the four constants throws.
    return when (MapTypeIndex.mapTypeIndexOf(mapType)) {
      MT_NORMAL -> R.drawable.ic_map_type_normal
      MT_SATELLITE -> R.drawable.ic_map_type_satellite
      MT_TERRAIN -> R.drawable.ic_map_type_terrain
      MT_HYBRID -> R.drawable.ic_map_type_hybrid
      else -> throw NoWhenBranchMatchedException()
    }
  }

  override fun toggleMapType() {
    // Next map type in the cycle
    mapType = when (MapTypeIndex.mapTypeIndexOf(mapType)) {
      // The result is a stored type value from 1 to 4, not an index. It is persisted before being
      // applied, so the choice is kept even while the map is not ready.
      MT_NORMAL -> 2
      MT_SATELLITE -> 3
      MT_TERRAIN -> 4
      MT_HYBRID -> 1
      else -> throw NoWhenBranchMatchedException()
    }
    preferences.persistMapType(mapType)
    googleMap?.mapType = w0_2.e(mapType)
  }

  override fun onMapClick(latLng: LatLng) {
    delegate.onMapClicked(MapPoint(latLng.latitude, latLng.longitude))
  }

  override fun onLocationAvailable() {
    // Pans with animation and keeps the current zoom. It does nothing if there is no last location
    // or no map.
    locationProvider.lastLocation?.let { moveCamera(it.place.point, true) }
  }

  private fun zoomToFitItems(animate: Boolean) {
    // Adds the selection when it is not in the list, so it is framed too. Two items plus an
    // unlisted selection give three points.
    val items =
      ArrayList<MapItem>().also { list ->
        list.addAll(this.items)
        selectedItem?.let {
          if (it !in this.items) {
            list += it
          }
        }
      }
    when (items.size) {
      // A single point has no area to fit, so the camera centers on it instead.
      0 -> return
      1 -> {
        // There are no bounds for only one item.
        moveCamera(items.first().place.point, animate)
        return
      }
    }
    val googleMap = googleMap ?: return
    var minLat = Double.POSITIVE_INFINITY
    var maxLat = Double.NEGATIVE_INFINITY
    // The longitude span runs eastward from westLng to eastLng and may wrap across the 180th
    // meridian. NaN means no point has been seen yet.
    var westLng = Double.NaN
    var eastLng = Double.NaN
    items.forEach {
      val ll = j0_2.l(it.place.point)
      minLat = min(minLat, ll.latitude)
      maxLat = max(maxLat, ll.latitude)

      val lng = ll.longitude
      if (westLng.isNaN()) {
        westLng = lng
        eastLng = lng
        return@forEach
      }

      // The first test covers a normal span and the second a wrapped one. A longitude already
      // inside leaves the span unchanged.
      if (if (westLng <= eastLng) {
          (westLng <= lng && lng <= eastLng)
        } else {
          (westLng <= lng || lng <= eastLng)
        }
      ) {
        return@forEach
      }

      // Extends whichever edge needs the shorter eastward distance. With west 170, east 175 and
      // lng -178, the west distance is 348 and the east distance is 7, so east becomes -178 and
      // the span wraps.
      if ((westLng - lng + 360) % 360 < (lng - eastLng + 360) % 360) {
        westLng = lng
      } else {
        eastLng = lng
      }
    }

    Preconditions.checkArgument(!westLng.isNaN(), "no included points")
    val padding = fragment.context?.resources?.displayMetrics?.widthPixels ?: 25
    val bounds = LatLngBounds(LatLng(minLat, westLng), LatLng(maxLat, eastLng))
    // The four-argument form takes a width, a height and an edge padding. Here the box is a square
    // as wide as the screen, or 25 px without a context, with 25 px of padding.
    val update: CameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding, padding, 25)
    if (animate) {
      googleMap.animateCamera(update)
    } else {
      googleMap.moveCamera(update)
    }
  }

  private fun refreshMarkers(defaultZoom: Boolean) {
    val googleMap = googleMap ?: return

    // Both the lookup and the map are wiped, so stale markers cannot match a click.
    markersByItem.clear()
    googleMap.clear()
    // Items whose marker creation returns null get no marker and cannot be clicked.
    items.forEach { j0_2.b(googleMap, it, markerFactory)?.also { marker ->
      markersByItem[marker] = it
      if (it == selectedItem) {
        marker.showInfoWindow()
      }
    } }
    val selected = selectedItem
    if (selected != null) {
      if (selected !in items) {
        j0_2.b(googleMap, selected, markerFactory)?.also { marker ->
          markersByItem[marker] = selected
          marker.showInfoWindow()
        }
      }
      // On a default-zoom draw, a selection that is not a SavedLocation frames everything.
      // Otherwise the camera centers on the selection.
      if (selected !is SavedLocation && defaultZoom) {
        zoomToFitItems(!defaultZoom)
      } else {
        moveCamera(selected.place.point, !defaultZoom)
      }
    } else {
      zoomToFitItems(!defaultZoom)
    }
  }

  override fun onMarkerClick(marker: Marker): Boolean {
    // Returning true consumes every marker click, including unknown ones, which suppresses the
    // map's default handling.
    val item = markersByItem[marker] ?: return true
    delegate.onItemClicked(item)
    return true
  }

  override fun setSelectedItem(selected: MapItem?) {
    selectedItem = selected
    refreshMarkers(false)
  }

  override fun initialize(map: MapView, delegate: MapManager.Delegate) {
    this.delegate = delegate
    locationProvider.addListener(this)
    locationProvider.lastLocation?.let {
      clusterManager.addItem(it)
    }
    this@MapManagerImpl.fragment.lifecycleScope.launch {
      // Turns the getMapAsync callback into a suspend call. The fragment's lifecycleScope cancels
      // it when the fragment's lifecycle is destroyed.
      val googleMap = suspendCoroutine<GoogleMap> { continuation ->
        map.getMapAsync { continuation.resume(it) }
      }
      // If the fragment has lost its context, setup stops and googleMap stays null.
      val context = this@MapManagerImpl.fragment.context ?: return@launch
      this@MapManagerImpl.googleMap = googleMap
      if (locationEnabledChecker.isEnabled()) {
        googleMap.isMyLocationEnabled = true
      }
      googleMap.setInfoWindowAdapter(infoWindowAdapter)
      googleMap.setOnCameraIdleListener(clusterManager)
      googleMap.uiSettings.apply {
        isZoomControlsEnabled = true
        isCompassEnabled = false
        isMapToolbarEnabled = false
      }
      googleMap.setOnMarkerClickListener(this@MapManagerImpl)
      googleMap.setOnInfoWindowClickListener(this@MapManagerImpl)
      googleMap.setOnMapClickListener(this@MapManagerImpl)
      if (Extensions.isDarkMode(context)) {
        googleMap.setMapStyle(
          MapStyleOptions.loadRawResourceStyle(context, R.raw.map_dark_mode_style)
        )
      }
      googleMap.mapType = w0_2.e(mapType)

      // The first draw jumps without animation to zoom 14 or to fitted bounds.
      refreshMarkers(true)
    }
  }

  override fun setItems(items: List<SavedLocation>, selected: MapItem?) {
    // An empty previous list counts as a first load, so the camera jumps rather than animates.
    val firstLoad = this.items.isEmpty()
    this.items.clear()
    this.items.addAll(items)
    selectedItem = selected
    refreshMarkers(firstLoad)
  }

  override fun onRefreshRequested() {
    zoomToFitItems(true)
  }

  private fun moveCamera(point: MapPoint, animate: Boolean) {
    val googleMap = googleMap ?: return
    val latLng = j0_2.l(point)
    val update = if (animate) {
      CameraUpdateFactory.newLatLng(latLng)
    } else {
      // The animated path keeps the user's zoom. The jump sets zoom 14.
      CameraUpdateFactory.newLatLngZoom(latLng, 14F)
    }
    if (animate) {
      googleMap.animateCamera(update)
    } else {
      googleMap.moveCamera(update)
    }
  }

  override fun onInfoWindowClick(marker: Marker) {
    val item = markersByItem[marker] ?: return
    delegate.onInfoWindowClicked(item)
  }

  override fun addLocation(location: LocationRecord) {
    clusterManager.addItem(location)
  }

  /**
   * Only availability is acted on; individual updates are ignored.
   */
  override fun onLocationChange(update: LocationProvider.Update) {}

  override fun release() {
    googleMap?.clear()
    // From here on, every method that needs the map returns early.
    googleMap = null
    locationProvider.removeListener(this)
  }

  private companion object {
    const val MT_NORMAL = 0
    const val MT_SATELLITE = 1
    const val MT_TERRAIN = 2
    const val MT_HYBRID = 3
  }
}
