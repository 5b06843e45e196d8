/*
 * Handles clicks on the map screen's buttons and menu items. After the interstitial ad check, each
 * known id except the photo button logs an analytics event. It then moves the camera, changes the
 * map type, opens a dialog or popup menu, or forwards to the view model or routing. Ids the when
 * does not match get only the ad check. The coroutine class binds a fragment and an id so the
 * click can be launched as a suspend block.
 */
package app.map.async

import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import app.firebase.analytics.AnalyticsHost
import android.text.InputType
import app.dialogs.LatLngInputDialog as LatLngDialog
import app.export.ActionDispatchFunction
import app.dispatch2.LambdaDispatcher
import common.DialogUtils as InputDialogs
import presets.DialogPreset
import app.location.MapType
import app.location.NewLocationData
import app.location.SavedLocationData
import app.maps.binder.ViewUtils
import media.isAvailable
import com.quanoria.android.apps.ads.lib.android.main.showInterstitialAdIfNeeded
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.map.MapFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Helper used to handle map action button or menu item click events.
 * An interstitial ad is shown first if needed.
 * Each button/menu item performs a unique function when clicked.
 * This can be a chosen map type, to redirecting to another screen.
 * Moving / zooming to certain markers based on type, or other actions.
 * @param menuItemId The ID of the menu item to handle.
 */
internal suspend fun MapFragment.mapMenuClick(menuItemId: Int) {
    // Runs for every id, including ones no branch below matches.
    advertViewer.showInterstitialAdIfNeeded()
    // Every analytics event in this handler is sent with this same empty parameter map.
    val params: Map<String, String> = emptyMap()
    when (menuItemId) {
        R.id.map_help -> {
            AnalyticsHost.instance.logEvent("MapHelpClick", params)
            // Only a failed result is handled, by showing the generic error screen with the
            // exception.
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
            // Nothing moves when there is no selected marker or any link in its coordinate chain
            // is null.
            manager.selectedMarker?.coordinate?.latLng?.let { manager.moveToLocation(it, true) }
        }

        R.id.map_clear_item -> {
            AnalyticsHost.instance.logEvent("MapClearFiltersClick", params)
            viewModel.clearFilters()
        }

        R.id.map_maximize -> {
            AnalyticsHost.instance.logEvent("ExpandMapClick", params)
            viewModel.expandMap()
        }

        R.id.action_search -> {
            AnalyticsHost.instance.logEvent("SearchByAddressClick", params)
            val routing = this.routing
            val context = routing.context
            // Opens a plain-text input dialog tagged AddressDialog, built from strings of the
            // routing's context. This branch does not wait for what is typed.
            InputDialogs.showDialog(
                routing.fragment,
                "AddressDialog",
                context.getString(R.string.address_hint),
                context.getString(R.string.city_or_address),
                null,
                InputType.TYPE_CLASS_TEXT,
                DialogPreset(context.getString(R.string.search))
            )
        }

        R.id.action_search_lat_lng -> {
            AnalyticsHost.instance.logEvent("SearchByLatLngClick", params)
            val host = routing.fragment
            val bundle = bundleOf()
            // When the host fragment is not attached, no dialog is shown, since its child fragment
            // manager cannot be used then.
            if (host.isAdded) {
                val fragmentManager = host.childFragmentManager
                // Falls back to the fragment itself while its view is not available.
                val owner: LifecycleOwner = runCatching { host.viewLifecycleOwner }.getOrDefault(host)
                // A dialog already registered under the tag is shown again instead of adding a
                // second copy. A new one gets the empty argument bundle.
                val existing = fragmentManager.findFragmentByTag("LatLngDialog") as LatLngDialog?
                if (existing != null) {
                    existing.show(fragmentManager, owner, "LatLngDialog")
                } else {
                    // Created by reflection, so the dialog class needs a no-argument constructor.
                    LatLngDialog::class.java.getDeclaredConstructor().newInstance().apply {
                        arguments = bundle
                        show(fragmentManager, owner, "LatLngDialog")
                    }
                }
            }
        }

        // Shows the photo or drawing menu for the selected location.
        R.id.action_photo -> {
            // The second element of the flow's pair is treated as the selected location. A null
            // flow value, or any type other than the two checked, shows no menu.
            val selectedLocation = viewModel.locationsFlow.value?.second
            if (selectedLocation is SavedLocationData) {
                val items = buildList {
                    // The id list holds the two add entries only when clearPhotoPath is available,
                    // and the delete entry only when photoPath is.
                    if (selectedLocation.clearPhotoPath.isAvailable()) {
                        add(R.id.map_add_photo)
                        add(R.id.map_add_camera)
                    }
                    if (selectedLocation.photoPath.isAvailable()) {
                        add(R.id.map_delete_photo)
                    }
                }
                ViewUtils.showPopupMenu(
                    binding.actionButton, R.menu.photo_menu, items
                ) {
                    // A saved location's chosen item is dispatched with code 8, and a new
                    // location's with code 7 below. Returning true marks the click as handled.
                    ActionDispatchFunction(this, 8, selectedLocation)(it.itemId)
                    true
                }
            } else if (selectedLocation is NewLocationData){
                ViewUtils.showPopupMenu(
                    binding.actionButton, R.menu.draw_menu, listOf()
                ) {
                    ActionDispatchFunction(this, 7, selectedLocation)(it.itemId)
                    true
                }
            }
        }

        R.id.menu_location_center -> {
            AnalyticsHost.instance.logEvent("ZoomCurrentLocationClick", params)
            val manager = mapManager
            // Nothing moves until the location source has a last location.
            manager.mapSettings.locationSource.lastLocation?.let {
                manager.moveToLocation(it.coordinate.latLng, true)
            }
        }

        R.id.action_map_type -> {
            AnalyticsHost.instance.logEvent("MapTypeClick", params)
            val manager = mapManager
            // When the map is not ready, the type stays as it was, but the icon below is still set
            // from the manager's current state.
            if (manager.mapReady) {
                // Cycles through the map types in declaration order.
                manager.iconType = when (manager.iconType) {
                    MapType.Normal -> MapType.Satellite
                    MapType.Satellite -> MapType.Terrain
                    MapType.Terrain -> MapType.Hybrid
                    MapType.Hybrid -> MapType.Normal
                }
                // The new type is persisted through the data store before it is applied to the
                // map.
                manager.dataStore.edit { LambdaDispatcher(1, manager)(this) }
                // The numbers are GoogleMap's type constants (normal 1, satellite 2, terrain 3,
                // hybrid 4). For example, a click while on Terrain stores Hybrid and sets 4.
                manager.requireGoogleMap().setMapType(
                    when (manager.iconType) {
                        MapType.Normal -> 1
                        MapType.Satellite -> 2
                        MapType.Terrain -> 3
                        MapType.Hybrid -> 4
                    }
                )
            }
            binding.iconButton.setImageResource(mapManager.iconResId)
        }

        R.id.menu_zoom_all -> {
            AnalyticsHost.instance.logEvent("ZoomAllLocationsClick", params)
            mapManager.zoomToFitMarkers(true)
        }

        R.id.map_filters_item -> {
            AnalyticsHost.instance.logEvent("MapOpenFilters", params)
            routing.navigateSafely(R.id.map_filter_dialog, bundleOf())
        }
    }
}

/**
 * The map screen's click of one of its buttons (MapFragment.onItemClicked): runs [mapMenuClick]
 * for the clicked id.
 */
class MapMenuClickCoroutine(
    val fragment: MapFragment,
    val id: Int,
    val continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used; the click runs in whichever scope launches this block.
     */
    override suspend fun invoke(scope: CoroutineScope) = fragment.mapMenuClick(id)
}
