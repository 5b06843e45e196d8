/*
 * Runs a step-by-step GPS connection guide. It checks each problem kind in declaration order
 * against the device state and stops at the first one that is not solved, which becomes
 * currentProblem. Results build up in fixedProblems and dismissedProblems, and each change is
 * announced on the updates flow so the view can re-read isProblemFixed, isProblemUpdating and
 * problemText. Callbacks and user actions lead into updateProblem or fixProblem, which launch
 * coroutines in viewModelScope and emit on the permission, wait or internet flows when the view
 * itself must act.
 */
package com.melralor.gps.location.ui.dialog.gps.connection.guide

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import bluetooth.BluetoothProvider
import com.melralor.gps.location.R
import device.DeviceProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import location.LocationProvider
import network.pingUrl
import problem.GpsProblem
import problem.GpsProblem.*
import repository.LocationRepository
import util.LocationUtils
import viewmodel.GuideViewModel
import java.net.URL

class GpsConnectionGuideViewModelImpl(
    private val locationProvider: LocationProvider,
    private val locationRepository: LocationRepository,
    private val bluetoothProvider: BluetoothProvider
) : GuideViewModel() {

    /**
     * fixProblem sets this to true, but only updateProblem clears it, so it stays true until the
     * next full pass ends.
     */
    var updating = false

    var currentProblem: GpsProblem? = null

    private val permissionFlow = MutableSharedFlow<Unit>()
    override val permissionRequests: SharedFlow<Unit> get() = permissionFlow

    private val updateFlow = MutableSharedFlow<Unit>()
    override val updates: SharedFlow<Unit> get() = updateFlow

    private val internetFlow = MutableSharedFlow<Unit>()
    override val internetRequests: SharedFlow<Unit> get() = internetFlow

    private val waitFlow = MutableSharedFlow<Unit>()
    override val waitRequests: SharedFlow<Unit> get() = waitFlow

    // problems that were found fixed
    var fixedProblems = hashSetOf<GpsProblem>()

    // set of problems that should be ignored
    var dismissedProblems = hashSetOf<GpsProblem>()

    /**
     * Skips fixed and dismissed problems and checks the rest in enum order. For example, if
     * permission is granted but GPS is off, PermissionNotGranted goes into fixedProblems and the
     * loop stops with currentProblem set to GpsDisabled. Nothing is ever removed from
     * fixedProblems, so a problem solved once is never checked again.
     */
    private suspend fun processProblems() {
        val problems = GpsProblem.values().filter {
            !fixedProblems.contains(it) && !dismissedProblems.contains(it)
        }
        for (problem in problems) {
            currentProblem = problem
            updateFlow.emit(Unit)
            val fixed = checkProblem(problem)
            if (!fixed) {
                break
            } else {
                fixedProblems.add(problem)
                updateFlow.emit(Unit)
            }
        }
    }

    /**
     * Returns true when the problem no longer applies. The NoLocation check suspends until
     * awaitLocation returns, and a null result counts as unsolved.
     */
    private suspend fun checkProblem(problem: GpsProblem): Boolean {
        return when (problem) {
            PermissionNotGranted -> {
                ContextCompat.checkSelfPermission(
                    context(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            }

            GpsDisabled -> {
                // With an external device, GPS counts as enabled when a Bluetooth adapter exists
                // and is switched on.
                if (usesExternalDevice()) {
                    val adapter = bluetoothProvider.bluetoothManager.adapter
                    adapter != null && adapter.isEnabled
                } else {
                    LocationUtils.isLocationEnabled(context())
                }
            }

            NoInternetConnection -> {
                pingUrl(URL("https://www.google.com/"))
            }

            NoLocation -> {
                locationRepository.awaitLocation() != null
            }
        }
    }

    private fun usesExternalDevice(): Boolean {
        // The cast throws ClassCastException if locationProvider is not a DeviceProvider.
        return (locationProvider as DeviceProvider).state().device is LocationRepository.Source.ExternalDevice
    }

    override fun isProblemUpdating(problem: GpsProblem): Boolean {
        return problem == currentProblem && updating && !fixedProblems.contains(problem)
    }

    /**
     * A null result means dismissed, and this takes precedence over fixed.
     */
    override fun isProblemFixed(problem: GpsProblem): Boolean? {
        return if (dismissedProblems.contains(problem)) {
            null
        } else {
            fixedProblems.contains(problem)
        }
    }

    override fun onGpsStateChanged() {
        // Re-runs only when the guide is stopped at the GpsDisabled step, so GPS changes during
        // other steps are ignored.
        if (currentProblem == GpsDisabled) {
            updateProblem()
        }
    }

    override fun dismissProblem(problem: GpsProblem) {
        dismissedProblems.add(problem)
        updateProblem()
    }

    override fun updateProblem() {
        viewModelScope.launch {
            // The final emit after updating is cleared lets the view drop the progress state for
            // the problem it shows.
            updating = true
            processProblems()
            updating = false
            updateFlow.emit(Unit)
        }
    }

    override fun onLocationChanged() {
        updateProblem()
    }

    override fun onInternetChanged() {
        updateProblem()
    }

    override fun fixProblem() {
        updating = true
        when (currentProblem) {
            PermissionNotGranted -> {
                viewModelScope.launch {
                    permissionFlow.emit(Unit)
                }
            }

            GpsDisabled -> {
                if (usesExternalDevice()) {
                    viewModelScope.launch {
                        // Re-checks first, so the warning is sent only if the pass still stops at
                        // GpsDisabled after the delay.
                        processProblems()

                        // delay 100 ms
                        delay(100)

                        if (currentProblem == GpsDisabled) {
                            // external device in use: warn the user
                            sendMessage(
                                messages = messages,
                                message = getString(R.string.externalDeviceWarning)
                            )
                        }
                    }
                } else {
                    viewModelScope.launch {
                        // For the built-in provider, the view is asked to wait. The pass then
                        // re-runs through onGpsStateChanged once the setting changes.
                        waitFlow.emit(Unit)
                    }
                }
            }

            NoInternetConnection -> {
                viewModelScope.launch {
                    processProblems()
                    // Asks the view to open internet settings only if the ping still fails.
                    if (currentProblem == NoInternetConnection) {
                        internetFlow.emit(Unit)
                    }
                }
            }

            NoLocation -> {
                // Fixing NoLocation just means checking again, which waits for a location from the
                // repository.
                updateProblem()
            }

            else -> {
            }
        }
    }

    override fun problemText(problem: GpsProblem): String {
        return when (problem) {
            PermissionNotGranted -> getString(R.string.allowAccessToTheLocation)
            GpsDisabled -> {
                if (usesExternalDevice()) {
                    getString(R.string.turnOnBluetooth)
                } else {
                    getString(R.string.enableLocationServices)
                }
            }

            NoInternetConnection -> getString(R.string.establishInternetConnection)
            NoLocation -> {
                if (usesExternalDevice()) {
                    getString(R.string.checkExternalAndWaitForGpsSignal)
                } else {
                    getString(R.string.waitForGpsSignal)
                }
            }
        }
    }

    /**
     * Returns, in enum order, only the problems reached so far: fixed, dismissed, and the current
     * one. Problems after the current step are left out.
     */
    override fun remainingProblems(): List<GpsProblem> {
        return GpsProblem.values().filter {
            fixedProblems.contains(it) || dismissedProblems.contains(it) || it == currentProblem
        }
    }
}
