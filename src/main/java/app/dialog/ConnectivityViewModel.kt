package app.dialog

import android.Manifest
import android.bluetooth.BluetoothManager
import android.os.Build

import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope

import app.common.ContextHelper
import app.location.model.MLocation as LocationData
import app.selbelia.ProblemListBuilder
import problems.LocationProblemType
import app.selbelia.LocationProblemView
import app.network.NetworkMonitor
import app.sync.LocationListener
import app.sync.LocationReaderController as LocationProvider
import app.sync.ProviderState as SyncState
import app.sync.ReaderSourceLambda
import app.maps.binder.ViewUtils.Companion.combineThreeFlows
import app.maps.binder.ViewUtils.Companion.isLocationEnabled
import app.maps.binder.ViewUtils.Companion.isPermissionGranted
import app.network.awaitConnection
import flows.mapState

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import java.lang.ref.WeakReference
import java.net.URL

import kotlin.time.Duration.Companion.seconds

internal class ConnectivityViewModel : BaseDialogViewModel(), LocationListener {

    private val networkMonitor = NetworkMonitor(context())

    val contextHelper = ContextHelper(context())

    /**
     * Each event flow is created with no replay or buffer, so an emission made while nothing
     * collects it is dropped.
     */
    val locationEvents = MutableSharedFlow<Unit>()
    val retryEvents = MutableSharedFlow<Unit>()
    val settingsEvents = MutableSharedFlow<Unit>()
    val permissionEvents = MutableSharedFlow<Unit>()

    /**
     * Problem types whose check has returned true; they are added by refreshPendingStates and
     * never removed here.
     */
    private val pendingStates = MutableStateFlow<Set<LocationProblemType>>(emptySet())
    /**
     * Problem types excluded from later checks; refresh adds NoInternetConnection here.
     */
    private val handledStates = MutableStateFlow<Set<LocationProblemType>>(emptySet())
    val refreshing = MutableStateFlow(false)

    /**
     * Any change to pendingStates, handledStates or refreshing rebuilds the problem list through
     * ProblemListBuilder within viewModelScope.
     */
    private val stateFlow = combineThreeFlows(
        viewModelScope,
        pendingStates,
        handledStates,
        refreshing,
        ProblemListBuilder(2, this)::invoke
    )

    val uiState = mapState(viewModelScope, stateFlow) { LocationProblemView(it) }

    /** The messages shown under the location check (GpsDisabledCheck's "enable GPS"). */
    val snackbarAnchor = MutableSharedFlow<String>()

    /**
     * emit suspends until subscribers take the value; with no subscriber the text is lost.
     */
    suspend fun showSnackbar(anchor: MutableSharedFlow<String>, text: String) = anchor.emit(text)

    /**
     * Resolves a string resource id through the view model's context, as in R.string.x.getString.
     */
    val Int.getString: String
        get() = context().getString(this)

    /**
     * The getter names do not follow the flows they return: getUiState gives retryEvents,
     * getLoadingState gives permissionEvents, getErrorState gives settingsEvents and
     * getSnackbarState gives locationEvents.
     */
    override fun getEvents(): StateFlow<*> = stateFlow
    override fun getUiState(): MutableSharedFlow<Unit> = retryEvents
    override fun getLoadingState(): MutableSharedFlow<Unit> = permissionEvents
    override fun getErrorState(): MutableSharedFlow<Unit> = settingsEvents
    override fun getSnackbarState(): MutableSharedFlow<Unit> = locationEvents

    init {
        // Throws if no provider instance exists; onCleared removes this listener again.
        requireNotNull(LocationProvider.instance).addListener(this)
        // The monitor holds this view model only weakly, so it does not keep a cleared view model
        // reachable.
        networkMonitor.listener = WeakReference(this)
    }

    override fun onLocationChanged(location: LocationData) {
        // Location updates trigger a re-check only while the shown problem is NoLocation; in any
        // other state they are ignored.
        if (uiState.value.itemType == LocationProblemType.NoLocation) {
            launchStateCheck()
        }
    }

    override fun onStateChanged(state: SyncState) {
        if (uiState.value.itemType == LocationProblemType.NoLocation) {
            launchStateCheck()
        }
    }

    override fun onCleared() {
        requireNotNull(LocationProvider.instance).removeListener(this)
        networkMonitor.listener = WeakReference(null)
    }

    override fun startNetworkMonitoring() {
        // Checks once right away, then registers the monitor for later connectivity changes.
        launchStateCheck()
        networkMonitor.register()
    }

    override fun stopNetworkMonitoring() {
        networkMonitor.unregister()
    }

    override fun onRefresh() {
        launchStateCheck()
    }

    override fun onAction(type: LocationProblemType) {
        when (type) {
            LocationProblemType.BluetoothOff -> viewModelScope.launch { DialogEventFlow(this@ConnectivityViewModel)() }
            LocationProblemType.NoInternetConnection -> viewModelScope.launch { NoInternetCheck(this@ConnectivityViewModel)() }
            LocationProblemType.NoLocation -> viewModelScope.launch { LoadingToggleFlow(this@ConnectivityViewModel)() }
            LocationProblemType.GpsDisabled -> {
                // Matches the GpsDisabled branch of checkState: a provider that requires Bluetooth
                // gets the Bluetooth flow, any other gets the location flow.
                if (isBluetoothOn()) {
                    viewModelScope.launch { GpsDisabledCheck(this@ConnectivityViewModel)() }
                } else {
                    viewModelScope.launch { ResultEmitFlow(this@ConnectivityViewModel)() }
                }
            }

            LocationProblemType.NoPermission -> viewModelScope.launch { DismissFlow(this@ConnectivityViewModel)() }
        }
    }

    override fun refresh() {
        // Marking NoInternetConnection as handled keeps every later check from testing it again.
        handledStates.update { it + LocationProblemType.NoInternetConnection }
        launchStateCheck()
    }

    fun retryIfNoInternet() {
        if (uiState.value.itemType == LocationProblemType.NoInternetConnection) {
            launchStateCheck()
        }
    }

    private fun launchStateCheck() {
        // Each call starts its own coroutine, so several checks may run at once.
        viewModelScope.launch { refreshPendingStates() }
    }

    /**
     * Types are tested in enum order; for candidates A, B, C where B fails, only A is added and C
     * is never tested.
     */
    suspend fun refreshPendingStates() {
        val candidates = collectEnabledStates()
            .filter { it !in pendingStates.value && it !in handledStates.value }
        // Checking stops at the first type whose check fails.
        for (type in candidates) {
            val isPending = checkState(type)
            if (!isPending) break
            pendingStates.update { current -> current + type }
        }
    }

    /**
     * Every entry passes the filter, so the result is all LocationProblemType entries; the call
     * throws when no provider instance exists.
     */
    fun collectEnabledStates(): List<LocationProblemType> =
        LocationProblemType.entries.filter {
            requireNotNull(LocationProvider.instance)
            true
        }

    private companion object {
        fun isBluetoothOn(): Boolean {
            // Returns whether the current reader provider requires Bluetooth, not whether the
            // radio is on.
            val deviceState = requireNotNull(LocationProvider.instance).readerParams.provider
            return deviceState.requiresBluetooth()
        }
    }

    suspend fun checkState(type: LocationProblemType): Boolean {
        val deviceState = requireNotNull(LocationProvider.instance).readerParams.provider
        return when (type) {
            LocationProblemType.NoInternetConnection -> {
                // Passes only if a connection to this URL succeeds within five seconds.
                URL("https://www.google.com/").awaitConnection(5.seconds)
                    .isSuccess
            }

            LocationProblemType.NoLocation -> {
                val provider = requireNotNull(LocationProvider.instance)
                // Passes when runWhenStarted returns a non-null value.
                provider.runWhenStarted(ReaderSourceLambda(provider, 0)) != null
            }

            LocationProblemType.BluetoothOff -> {
                if (isBluetoothOn()) {
                    // BLUETOOTH_CONNECT is a runtime permission from Android 12 (S) on; earlier
                    // versions need no runtime grant, so the check passes.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        isPermissionGranted(Manifest.permission.BLUETOOTH_CONNECT)
                    } else {
                        true
                    }
                } else {
                    // Providers that do not need Bluetooth are tested for coarse location
                    // permission instead.
                    isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
                }
            }

            LocationProblemType.GpsDisabled -> {
                if (isBluetoothOn()) {
                    val state = ContextCompat.getSystemService(context(), BluetoothManager::class.java)
                    // A missing BluetoothManager or adapter gives null, which compares unequal to
                    // true and fails the check.
                    state?.adapter?.isEnabled == true
                } else {
                    // Providers that do not need Bluetooth pass when system location services are
                    // enabled.
                    isLocationEnabled(context())
                }
            }

            LocationProblemType.NoPermission -> {
                // Only fine location permission is tested; a coarse-only grant fails this check.
                isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
    }
}
