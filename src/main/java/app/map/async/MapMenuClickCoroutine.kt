package app.map.async

import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import app.firebase.analytics.AnalyticsHost
import app.dialog.InputDialogs
import app.dialog.LatLngDialog
import app.location.MapType
import app.location.NewLocationData
import app.location.SavedLocationData
import app.maps.binder.ViewUtils
import app.media.MediaPaths
import com.quanoria.android.apps.ads.lib.android.main.showInterstitialAdIfNeeded
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.map.MapFragment

/**
 * Helper used to handle map action button or menu item click events.
 * An interstitial ad is shown first if needed.
 * Each button/menu item performs a unique function when clicked.
 * This can be a chosen map type, to redirecting to another screen.
 * Moving / zooming to certain markers based on type, or other actions.
 * @param menuItemId The ID of the menu item to handle.
 */
internal suspend fun MapFragment.mapMenuClick(menuItemId: Int) {
    // Runs before the id is matched, so it also runs for ids with no branch below, which then do
    // nothing.
    advertViewer.showInterstitialAdIfNeeded()
    // One empty map is passed as the parameters of every analytics event below.
    val params: Map<String, Any> = emptyMap()
    when (menuItemId) {
        R.id.map_help -> {
            AnalyticsHost.instance.logEvent("MapHelpClick", params)
            MapFragment.showMapTutorial(this)
                .onFailure {
                    ViewUtils.showErrorFragment(
                        this, ViewUtils.getStringFromFragment(R.string.generic_error, this), it
                    )
                }
        }

        // Zoom to selected location.
        R.id.menu_location_zoom -> {
            AnalyticsHost.instance.logEvent("ZoomSelectedLocationClick", params)
            val manager = mapManager
            // Does nothing when no location is selected or it has no position.
            manager.selectedLocation?.position?.latLng?.let { manager.moveCamera(it, true) }
        }

        R.id.map_clear_item -> {
            AnalyticsHost.instance.logEvent("MapClearFiltersClick", params)
            mapViewModel.clearFilters()
        }

        R.id.map_maximize -> {
            AnalyticsHost.instance.logEvent("ExpandMapClick", params)
            mapViewModel.expandMap()
        }

        R.id.action_search -> {
            AnalyticsHost.instance.logEvent("SearchByAddressClick", params)
            val routing = mapRouting
            val context = routing.context
            InputDialogs.showInputDialog(
                routing.fragment,
                "AddressDialog",
                context.getString(R.string.address_hint),
                context.getString(R.string.search),
                null,
                hint = context.getString(R.string.city_or_address)
            )
        }

        R.id.action_search_lat_lng -> {
            AnalyticsHost.instance.logEvent("SearchByLatLngClick", params)
            val host = mapRouting.fragment
            val bundle = bundleOf()
            // No dialog is shown while the fragment is not added, since its child fragment manager
            // is needed.
            if (host.isAdded) {
                val fragmentManager = host.childFragmentManager
                // Falls back to the fragment itself while its view is not available.
                val owner: LifecycleOwner = runCatching { host.viewLifecycleOwner }.getOrDefault(host)
                // Reuses a dialog already registered under this tag instead of adding a second
                // one.
                val existing = fragmentManager.findFragmentByTag("LatLngDialog") as LatLngDialog?
                if (existing != null) {
                    existing.show(fragmentManager, owner, "LatLngDialog")
                } else {
                    // A new dialog is built through its no-argument constructor, with an empty
                    // bundle as arguments.
                    LatLngDialog::class.java.getDeclaredConstructor().newInstance().apply {
                        arguments = bundle
                        show(fragmentManager, owner, "LatLngDialog")
                    }
                }
            }
        }

        // Shows the photo or drawing menu for the selected location.
        R.id.action_photo -> {
            val selectedLocation = mapViewModel.uiState.value.mapState.selectedLocation
            // Any other selection, including null, shows no popup menu.
            if (selectedLocation is SavedLocationData) {
                val items = buildList {
                    // The id list depends on which paths are set: a preview path adds two ids, a
                    // photo path adds the delete id.
                    if (!MediaPaths.isEmpty(selectedLocation.previewPath)) {
                        add(R.id.map_add_photo)
                        add(R.id.map_add_camera)
                    }
                    if (!MediaPaths.isEmpty(selectedLocation.photoPath)) {
                        add(R.id.map_delete_photo)
                    }
                }
                ViewUtils.showPopupMenu(
                    binding.moreButton, R.menu.photo_menu, items
                ) {
                    onPhotoParentItemClick(it, selectedLocation)
                }
            } else if (selectedLocation is NewLocationData){
                ViewUtils.showPopupMenu(
                    binding.moreButton, R.menu.draw_menu, listOf()
                ) {
                    onDrawParentItemClick(selectedLocation)
                }
            }
        }

        R.id.menu_location_center -> {
            AnalyticsHost.instance.logEvent("ZoomCurrentLocationClick", params)
            val manager = mapManager
            // Does nothing until a last location is known.
            manager.locationSource.state.lastLocation?.let {
                manager.moveCamera(it.location.latLng, true)
            }
        }

        R.id.action_map_type -> {
            AnalyticsHost.instance.logEvent("MapTypeClick", params)
            val manager = mapManager
            // Before the map is ready the type stays unchanged, but the close button icon below is
            // still refreshed on every click.
            if (manager.isMapReady()) {
                // Cycles through the map types in declaration order.
                manager.mapType = when (manager.mapType) {
                    MapType.Normal -> MapType.Satellite
                    MapType.Satellite -> MapType.Terrain
                    MapType.Terrain -> MapType.Hybrid
                    MapType.Hybrid -> MapType.Normal
                }
                manager.mapHolder.withMap { manager.onMapTypeChanged() }
                // mapType is read again after the change, so the new type's code is passed; Normal
                // becomes Satellite and passes 2.
                manager.requireMap().setMapType(
                    when (manager.mapType) {
                        MapType.Normal -> 1
                        MapType.Satellite -> 2
                        MapType.Terrain -> 3
                        MapType.Hybrid -> 4
                    }
                )
            }
            binding.closeButton.setImageResource(mapManager.getIconResId())
        }

        R.id.menu_zoom_all -> {
            AnalyticsHost.instance.logEvent("ZoomAllLocationsClick", params)
            mapManager.zoomToFitMarkers(true)
        }

        R.id.map_filters_item -> {
            AnalyticsHost.instance.logEvent("MapOpenFilters", params)
            // Opens the filter dialog with an empty argument bundle.
            mapRouting.navigateSafely(R.id.map_filter_dialog, bundleOf())
        }
    }
}
