/*
 * Hosts a map of saved locations. It inflates the binding with a fragment-scoped view model,
 * forwards the fragment lifecycle callbacks to the map view, and wires clicks, long clicks, dialog
 * results and routing callbacks. It then collects the view model's state, event, loading and
 * location flows. The binding exists only from onCreateView until onViewDestroyed. The companion
 * matches the motion layout and fab to the loading flag and opens the tutorial.
 * onPhotoLocationSelected opens a preview only for a saved location with an available photo.
 */
package com.melralor.gps.location.ui.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import camera.CameraHelper
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.melralor.gps.location.R
import app.export.AppConfig
import app.check.SuspendBooleanSource
import app.download.MediaFileManager
import app.map.PhotoManager
import common.BillingManager
import geofence.GeofenceManager
import app.ui.databinding.MapScreenBinding
import app.storage.DataStore
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import app.location.LocationData as ProviderState
import app.location.SavedLocationData
import app.selbelia.SelbeLia
import app.map.MapController
import app.map.async.LocationsUpdateCoroutine
import mapscreen.MapBaseFragment
import mapscreen.MapClickHandler
import mapscreen.MapEventsCoroutine
import app.map.async.MapFragmentConsumer
import app.map.async.MapFragmentStartedCoroutine
import mapscreen.MapLaunchCoroutine
import app.map.async.MapMenuClickCoroutine
import mapscreen.MapStateCoroutine
import mapscreen.MapViewModel
import markers.MarkerHelper
import media.isAvailable
import app.firebase.analytics.AnalyticsTracker
import app.drawing.PhotoDialogController
import screen.FragmentConfig
import screen.ScreenConfig
import screen.ScreenSize
import app.screenshot.ScreenshotLauncher
import app.download.AppSettings
import settings.MapViewModelStore
import app.lanmetix.LanmeTixOptionsBuilder
import store.MarkerView
import app.firebase.analytics.AnalyticsHost
import app.maps.binder.ViewUtils
import app.dialog2.OkAction
import results.FragmentResults

/**
 * view map with saved locations
 */
class MapFragment : MapBaseFragment<MapViewModel>() {
    @set:Inject
    internal lateinit var routing: SelbeLia
    @set:Inject
    internal lateinit var photoDialogManager: PhotoDialogController
    @Inject
    lateinit var mapManager: MapController
    @Inject
    internal lateinit var intentGenerator: AppConfig
    @set:Inject
    internal lateinit var mapViewModelStore: MapViewModelStore
    @set:Inject
    internal lateinit var dataStore: DataStore
    @Inject
    internal lateinit var analytics: AnalyticsTracker
    @Inject
    internal lateinit var tutorial: ScreenshotLauncher
    private var _binding: MapScreenBinding? = null
    /**
     * Internal so the companion helpers can reach the views. It throws if read while no view
     * exists.
     */
    internal val binding: MapScreenBinding
        get() = requireNotNull(_binding)
    @Inject
    lateinit var markerHelper: MarkerHelper

    @Inject
    lateinit var cameraHelper: CameraHelper

    @Inject
    lateinit var startMarkerView: MarkerView

    @Inject
    lateinit var endMarkerView: MarkerView

    @Inject
    internal lateinit var photoManager: PhotoManager

    @Inject
    internal lateinit var billing: BillingManager

    @Inject
    internal lateinit var geofenceManager: GeofenceManager

    @Inject
    internal lateinit var fileManager: MediaFileManager

    @Inject
    internal lateinit var backgroundLocationPermissionHandler: SuspendBooleanSource

    @Inject
    internal lateinit var notificationPermissionHandler: SuspendBooleanSource

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val captionTextMapBinding = MapScreenBinding.inflate(inflater, container, false)
        // The view model is scoped to the fragment and stored in the binding, which the viewModel
        // property reads back.
        captionTextMapBinding.viewModel = ViewModelProvider(this)[MapViewModelImpl::class.java]
        captionTextMapBinding.lifecycleOwner = viewLifecycleOwner
        _binding = captionTextMapBinding
        return binding.root
    }

    companion object {
        /**
         * Moves the motion layout and resizes the fab to match the loading state.
         * The progress is only set directly when [skipMapProgress] is false.
         */
        fun updateLoadingState(mapFragment: MapFragment, skipMapProgress: Boolean) {
            // For example, while loading is true the layout moves to its end state, progress
            // becomes 1f and the fab becomes SIZE_NORMAL. When loading is false it moves to the
            // start state, progress becomes 0f and the fab becomes SIZE_MINI.
            if (mapFragment.viewModel.isLoadingFlow.value) {
                mapFragment.binding.motionLayout.transitionToEnd()
            }
            else {
                mapFragment.binding.motionLayout.transitionToStart()
            }
            if (!skipMapProgress) {
                // Setting progress places the layout straight at its final position. Passing true
                // for skipMapProgress leaves only the transition call.
                mapFragment.binding.motionLayout.progress = if (mapFragment.viewModel.isLoadingFlow.value) 1f else 0f
            }
            mapFragment.binding.fab.size = if (mapFragment.viewModel.isLoadingFlow.value) FloatingActionButton.SIZE_NORMAL else FloatingActionButton.SIZE_MINI
        }

        /** Opens the map view tutorial; failures are returned instead of thrown. */
        suspend fun showMapTutorial(mapFragment: MapFragment): Result<Unit> = runCatching {
            val tutorial = mapFragment.tutorial
            val isLoading = mapFragment.viewModel.isLoadingFlow.value
            val map = mapFragment.binding.mapView
            // getOrThrow stops the block if the options cannot be built, so the tutorial never
            // opens and the failure comes back in the Result. Cancellation is still rethrown
            // below.
            val helpOptions = LanmeTixOptionsBuilder.buildLanmeTixOptions(mapFragment, isLoading, map).getOrThrow()
            tutorial.tryOpenFullscreen(mapFragment, "MapViewTutorial", helpOptions, true).getOrThrow()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override fun onPause() {
        super.onPause()
        // The map view's own pause runs after the fragment's.
        binding.mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Any exception here is swallowed. That includes the binding getter throwing when state is
        // saved after the view has been destroyed.
        runCatching {
            binding.mapView.onSaveInstanceState(outState)
        }
    }

    override fun onStart() {
        super.onStart()
        // The map view's start and stop follow the fragment's own.
        binding.mapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        binding.mapView.onStop()
    }

    override fun createConfig(): FragmentConfig {
        return ScreenConfig("MapView", R.string.title_map, ScreenSize.SmallScreenPortrait)
    }

    override fun onItemClicked(id: Int) {
        // The coroutine object is the launch block, so the menu action runs in the view lifecycle
        // scope and is cancelled with the view.
        viewLifecycleOwner.lifecycleScope.launch(block = MapMenuClickCoroutine(this@MapFragment, id, null))
    }

    override fun onViewDestroyed() {
        // The map is cleared and the map view destroyed while the binding still exists. The
        // binding is released last.
        mapManager.clearMap()
        runCatching {
            // A failure while destroying the map view is swallowed, so the binding is still
            // cleared afterwards.
            binding.mapView.onDestroy()
        }
        _binding = null
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        // The map view gets the saved state first, before initMap or any listener touches it.
        binding.mapView.onCreate(savedInstanceState)
        binding.headerView.setOnClickListener(this)
        binding.fab.setOnClickListener(this)
        binding.iconButton.setOnClickListener(this)
        binding.actionButton.setOnClickListener(this)
        binding.leadingButton.setOnClickListener(this)
        binding.closeButton.setOnClickListener(this)
        binding.centerButton.setOnClickListener(this)
        binding.trailingButton.setOnClickListener(this)
        binding.primaryButton.setOnClickListener(this)
        binding.iconButton.setImageResource(mapManager.iconResId)
        // with brings the manager's initMap extension into scope, called with this fragment as its
        // receiver.
        with(mapManager) {
            this@MapFragment.initMap(binding.mapView)
        }
        // The primary and status texts follow the stored one-click-copy setting; the texts in the
        // next call always get false.
        ViewUtils.setLongClickListeners(this, listOf(
            binding.primaryText,
            binding.statusText
        ), AppSettings.getOneClickCopy(dataStore.asReader()))
        ViewUtils.setLongClickListeners(this, listOf(
            binding.titleText,
            binding.subtitleText,
            binding.statusDetailText,
            binding.secondaryText,
            binding.captionText,
            binding.descriptionText
        ), false)
        routing.showStylePreview(MapClickHandler(this, 1))
        collectFlow(viewModel.stateFlow, MapStateCoroutine(this@MapFragment, null))
        collectFlow(viewModel.eventsFlow, MapEventsCoroutine(this@MapFragment, null))
        photoDialogManager.registerDialogListeners(MapFragmentConsumer(this, 1), MapClickHandler(this, 3))
        routing.showNameTagsDialog(MapClickHandler(this, 2))
        // A dialog result is acted on only when its baseDialogAction equals OkAction, and the
        // latLng entry is passed on as stored.
        FragmentResults.setResultListener(this, "LatLngDialog") { _, result -> if (result["baseDialogAction"] == OkAction) MapFragmentConsumer(this, 3)(result["latLng"]) }
        FragmentResults.setResultListener(this, "LatLngDialog") { _, result -> if (result["baseDialogAction"] == OkAction) MapFragmentConsumer(this, 4)(result["latLng"]) }
        FragmentResults.setResultListener(this, "LatLngDialog") { _, result -> if (result["baseDialogAction"] == OkAction) MapFragmentConsumer(this, 5)(result["latLng"]) }
        routing.showDeleteDialog(MapFragmentConsumer(this, 2))
        routing.showRadiusDialog(MapClickHandler(this, 0))
        routing.showExportTypePicker(MapClickHandler(this, 4))
        // Each change of the loading flag is collected for as long as the view is alive.
        collectFlow(viewModel.isLoadingFlow, MapFragmentStartedCoroutine(this@MapFragment, null))
        // This uses the fragment's lifecycleScope rather than the view's, so the coroutine keeps
        // running across view destruction until the fragment itself is destroyed.
        lifecycleScope.launch(block = MapLaunchCoroutine(this@MapFragment, null))
        collectFlow(viewModel.locationsFlow, LocationsUpdateCoroutine(this@MapFragment, null))
        // The address is forwarded only after OkAction and only when the text entry is non-null.
        FragmentResults.setResultListener(this, "AddressDialog") { _, result -> if (result["baseDialogAction"] == OkAction) result.getString("text")?.let(MapFragmentConsumer(this, 0)) }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.mapView.onLowMemory()
    }

    fun onPhotoLocationSelected(locationData: ProviderState) {
        // Returns silently when the location is not a SavedLocationData, has no photo path, or its
        // photo is unavailable. The analytics event is logged only once all three checks pass.
        val savedLocation = locationData as? SavedLocationData ?: return
        val photoPath = savedLocation.photoPath ?: return
        if (!photoPath.isAvailable()) return
        AnalyticsHost.instance.logEvent("MapShowPhotoClick", emptyMap())
        routing.showPreview(savedLocation )
    }

    override val viewModel: MapViewModel
        get() = requireNotNull(binding.viewModel)
}
