package app.dialog

import android.Manifest
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.dialog2.BaseDialogFragment
import app.dialog2.DialogConfig
import app.features.FeatureAdapter
import app.drawing.CallbackDispatcher
import app.maps.binder.ViewUtils
import results.FragmentResults
import app.main.MainHub
import app.permission.PermissionRationale
import app.check.SuspendBooleanSource
import app.util.singletonListOf

/**
 * LocationFragment — dialog that lists location and connectivity problems and
 * asks for the location permissions or for GPS when the view model requests it.
 */
class LocationFragment : BaseDialogFragment<BaseConnectivityViewModel>() {

    /**
     * The property is typed as the base view model, but the delegate creates a
     * ConnectivityViewModel.
     */
    override val viewModel: BaseConnectivityViewModel by viewModels<ConnectivityViewModel>()

    /** Handles fine location permission requests (ACCESS_FINE_LOCATION). */
    private lateinit var precisePermissionHandler: SuspendBooleanSource

    /** Handles coarse location permission requests (ACCESS_COARSE_LOCATION or FINE). */
    private lateinit var coarsePermissionHandler: SuspendBooleanSource

    /** Handles GPS enable/disable dialogs. */
    private lateinit var gpsEnabledHandler: MainHub

    /** Adapter of the problem list. */
    val adapter = FeatureAdapter(2)

    /**
     * Initializes permission handlers and GPS check dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both permission handlers are built in onCreate, so they exist before onViewCreated's
        // observers call request().
        precisePermissionHandler = SuspendBooleanSource(
            this,
            PermissionRationale(
                permissions = singletonListOf(Manifest.permission.ACCESS_FINE_LOCATION),
                title = R.string.location_permission_title.getString,
                message = R.string.allow_location_permission.getString,
                optionalPermissions = null,
            ),
        )

        // Only coarse location is requested, and either coarse or fine is listed as optional.
        coarsePermissionHandler = SuspendBooleanSource(
            this,
            PermissionRationale(
                permissions = singletonListOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                title = R.string.allow_coarse_location_permission.getString,
                message = R.string.this_location_permission_is_required_to_detect_your_precise_location_accurate_gps_navigation.getString,
                optionalPermissions = listOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                ),
            ),
        )

        gpsEnabledHandler = MainHub(this)
    }

    /**
     * Creates dialog configuration with title, subtitle, and layout.
     */
    override fun createConfig() = DialogConfig(
        title = R.string.internet_check.getString,
        subtitleDefaultRes = R.string.internet_check_description.getString,
        customLayoutRes = R.layout.internet_check_dialog,
    )

    override fun onViewCreated(savedInstanceState: Bundle?) {
        // Initialize RecyclerView
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.internet_checkbox_list)!!
        recyclerView.apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(context)
            adapter = this@LocationFragment.adapter
        }

        // Handle click events from adapter
        adapter.onItemClick = CallbackDispatcher(21, this)

        // Each problem list replaces the adapter's items.
        @Suppress("UNCHECKED_CAST")
        observe(viewModel.events, ListCollectorLambda(this, null) as suspend (Any?) -> Unit)

        // An errorState emission asks for fine location and then refreshes, so the problem list is
        // checked again after the request.
        observe(viewModel.errorState) {
            precisePermissionHandler.request()
            viewModel.refresh()
        }
        // A loadingState emission asks for coarse location, not fine, and then refreshes.
        observe(viewModel.loadingState) {
            coarsePermissionHandler.request()
            viewModel.refresh()
        }
        // After the settings dialog is shown, refresh re-reads the problem state.
        observe(viewModel.uiState) {
            gpsEnabledHandler.showLocationSettingsDialog()
            viewModel.refresh()
        }

        // Each event shows the no-internet dialog, its strings read from the fragment each time.
        @Suppress("UNCHECKED_CAST")
        observe(viewModel.snackbarState, DialogShowLambda(this, null) as suspend (Any?) -> Unit)
        observe((viewModel as ConnectivityViewModel).snackbarAnchor) { ViewUtils.showInfoMessage(this, it) }

        val onConnectionDialogResult = { viewModel.refresh() }
        // This key must match the one the connection dialog uses when it sets its result, or
        // refresh never runs.
        FragmentResults.setResultListener(this@LocationFragment, "InternetConnectionDialog") { _, _ ->
            onConnectionDialogResult()
        }
    }
}
