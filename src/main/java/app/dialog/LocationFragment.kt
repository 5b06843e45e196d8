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
import app.fragmentresult.FragmentResults
import app.main.MainHub
import app.permission.PermissionRationale
import app.permission.SuspendBooleanSource
import app.util.singletonListOf
import com.google.android.material.snackbar.Snackbar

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
    private val adapter = FeatureAdapter()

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
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.internet_checkbox_list)
        recyclerView.apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(context)
            adapter = this@LocationFragment.adapter
        }

        // Handle click events from adapter
        adapter.onItemClick = { item -> viewModel.onProblemClick(item) }

        // Both event kinds open the same GPS location-source settings screen.
        observe(viewModel.events) { event ->
            when (event) {
                ConnectivityViewModel.Event.OpenGpsSettings ->
                    startActivity(gpsLocationSourcesSettingsIntent())

                is ConnectivityViewModel.Event.OpenExternal -> {
                    when (event.target) {
                        ExternalTarget.GpsSettings ->
                            startActivity(gpsLocationSourcesSettingsIntent())
                    }
                }
            }
        }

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
        observe(viewModel.gpsRequests) {
            gpsEnabledHandler.showLocationSettingsDialog()
            viewModel.refresh()
        }

        // The anchor comes from the view model, so the snackbar sits where the view model decides.
        observe(viewModel.snackbarState) { msg ->
            showSnackbar(
                anchor = viewModel.snackbarAnchor,
                text = msg,
                duration = Snackbar.LENGTH_LONG
            )
        }

        val onConnectionDialogResult = { viewModel.onEnableGpsResult() }
        // This key must match the one the connection dialog uses when it sets its result, or
        // onEnableGpsResult never runs.
        FragmentResults.setListener(this@LocationFragment, "InternetConnectionDialog") {
            onConnectionDialogResult()
        }
    }
}
