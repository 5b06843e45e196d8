/*
 * Hosts the saved-locations screen. It inflates a binding, attaches a fragment-scoped
 * SavedViewModelImpl to it, and wires the views, dialogs and flows to that view model in
 * setupViews. The binding is the only holder of the view model, so requireBinding and
 * requireViewModel both fail once releaseBinding has cleared it. setupViews connects the refresh
 * layout and the pager tabs and restores the stored tab. It also registers result listeners for
 * the delete-all, import and sort dialogs and collects the view model's refresh, import,
 * draw-result and filter flows.
 */
package com.melralor.gps.location.ui.saved

import app.R
import app.photo.preview.DeferredProvider as FragmentActions
import app.saved.ui.SavedPagerAdapter
import analytics.Screen
import analytics.TrackedScreen
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import appservices.AppService
import app.check.SuspendBooleanSource
import app.map.PhotoManager
import geofence.GeofenceManager
import com.google.android.material.tabs.TabLayoutMediator
import app.ui.databinding.TabScreenBindingBase as FragmentSavedBinding
import app.drawing.CallbackDispatcher as DialogCallback
import results.setResultListener
import featureservices.FeatureService
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import pager.PageSelectionCallback
import app.selbelia.SelbeLia as Router
import app.selbelia.ResultAdapter as RouterCallbacks
import savedscreen.BindingFragment
import savedscreen.FiltersCollector
import app.saved.ImportPreviewLauncher as ImportedLocationsCollector
import savedscreen.LoadingCollector
import savedscreen.RefreshPageTask
import app.saved.SavedFragmentAction as SavedFragmentActions
import app.saved.SavedPhotoPickerListener as SavedFragmentCallbacks
import app.saved.SavedFragmentHandler as SavedRoutingListener
import savedscreen.SavedViewModel
import app.location.DrawResultWithLocationData
import app.saved.PhotoDialogShower
import app.saved.SavedItemCallbacks
import app.saved.SavedMapCallbacks

class SavedFragment : BindingFragment<SavedViewModel>() {
    lateinit var routing: Router
    lateinit var appService: AppService
    lateinit var featureService: FeatureService
    internal lateinit var photoManager: PhotoManager
    internal lateinit var geofenceManager: GeofenceManager
    internal lateinit var backgroundLocationPermissionHandler: SuspendBooleanSource
    internal lateinit var notificationPermissionHandler: SuspendBooleanSource
    /**
     * Non-null only between onCreateView and releaseBinding.
     */
    private var binding: FragmentSavedBinding? = null
    /**
     * Registered while the fragment is being constructed, because the Activity Result API needs
     * registration before the fragment is started. The picked document goes to
     * SavedFragmentCallbacks.
     */
    val importLauncher =
        registerForActivityResult(ActivityResultContracts.OpenDocument(), SavedFragmentCallbacks(this))

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val mBinding = FragmentSavedBinding.inflate(inflater, container, false)
        // Uses this fragment's own viewModelStore, so the view model lives as long as the fragment
        // rather than the activity.
        val mViewModel: SavedViewModel = ViewModelProvider(
            viewModelStore,
            defaultViewModelProviderFactory,
            defaultViewModelCreationExtras
        )[SavedViewModelImpl::class.java]
        // The binding is where the view model is kept; requireViewModel reads it back from here.
        mBinding.viewModel = mViewModel
        // Uses the view lifecycle, so bound views stop observing when the view is destroyed even
        // if the fragment survives.
        mBinding.lifecycleOwner = viewLifecycleOwner
        this.binding = mBinding
        return requireBinding().root
    }

    override fun screenInfo(): Screen {
        return TrackedScreen("SavedView", R.menu.saved_menu)
    }

    override fun onRefreshed(position: Int) {
        // Runs on the view's lifecycle scope, so the refresh is cancelled if the view is destroyed
        // first.
        viewLifecycleOwner.lifecycleScope.launch(block = RefreshPageTask(this, position, null))
    }

    override fun releaseBinding() {
        binding = null
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        requireBinding().actionButton.setOnClickListener(this)
        routing.showStylePreview(SavedRoutingListener(this, 0))
        // The photo drawn from the preview's result (SaveLocationTask) shows the photo result dialog.
        collectFlow(requireViewModel().drawResultFlow) { PhotoDialogShower(this)(it as DrawResultWithLocationData) }
        appService.photoDialogManager.registerDialogListeners(SavedMapCallbacks(this, 0), SavedItemCallbacks(this, 2))
        requireBinding().refreshLayout.setOnRefreshListener(SavedFragmentCallbacks(this))
        // Seeds the indicator from the current value so it matches the view model before the
        // collector delivers anything.
        requireBinding().refreshLayout.isRefreshing = requireViewModel().isRefreshing.value
        collectFlow(requireViewModel().isRefreshing, LoadingCollector(this, null))
        collectFlow(requireViewModel().importedLocations, ImportedLocationsCollector(this))
        // The adapter must be set before TabLayoutMediator.attach, which throws if the pager has
        // no adapter.
        requireBinding().pager.adapter = SavedPagerAdapter(this)
        TabLayoutMediator(
            requireBinding().tabLayout,
            requireBinding().pager,
            SavedFragmentCallbacks(this)
        ).attach()

        val pager = requireBinding().pager
        // The first tab maps to page 0, the second to page 1
        val position = when (requireViewModel().selectedTab.value.ordinal) {
            0 -> 0
            1 -> 1
            else -> throw NoWhenBranchMatchedException()
        }
        val onPageSelected = SavedFragmentActions(this, 0)
        // Mutable flag shared by reference with PageSelectionCallback. It starts true and the
        // callback is registered before setCurrentItem, so the jump to the stored tab reaches the
        // callback while the flag is still true.
        val isFirstSelection = Ref.BooleanRef()
        isFirstSelection.element = true
        pager.registerOnPageChangeCallback(PageSelectionCallback(isFirstSelection, onPageSelected, 1))
        // Jumps without animation so the stored tab shows at once.
        pager.setCurrentItem(position, false)

        val deleteAllRouting = routing
        val deleteAllCallback = DialogCallback(2, FragmentActions(4, this))
        // Each dialog result is matched by its tag string, so these tags must match the ones the
        // dialogs are shown with.
        deleteAllRouting.fragment.setResultListener(
            "DeleteAllConfirmDialog",
            RouterCallbacks(RouterCallbacks(deleteAllCallback, 4), 3)
        )
        routing.showExportTypePicker(SavedRoutingListener(this, 1))
        val importRouting = routing
        val importCallback = DialogCallback(3, SavedFragmentActions(this, 1))
        importRouting.fragment.setResultListener(
            "ImportConfirmDialog",
            RouterCallbacks(RouterCallbacks(importCallback, 4), 3)
        )
        val sortRouting = routing
        val onSortSelected = SavedFragmentActions(this, 2)
        sortRouting.fragment.setResultListener(
            "SortDialog",
            RouterCallbacks(DialogCallback(16, onSortSelected), 3)
        )
        collectFlow(requireViewModel().filters, FiltersCollector(this, null))
    }

    fun requireBinding(): FragmentSavedBinding {
        // Throws IllegalArgumentException if called before onCreateView or after releaseBinding.
        return requireNotNull(binding)
    }

    override fun requireViewModel(): SavedViewModel {
        // Goes through the binding, so it fails under the same conditions as requireBinding, and
        // also if the binding's view model was never set.
        return requireNotNull(requireBinding().viewModel)
    }
}
