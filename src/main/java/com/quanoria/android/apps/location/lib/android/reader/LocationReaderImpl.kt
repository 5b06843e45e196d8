/*
 * Keeps one location client running or stopped according to permissions, app foreground state and
 * the current request, and relays its updates to registered listeners. Client state changes, app
 * resume and pause, request changes and location queries all rerun updateState. updateState
 * derives the reader state from the client's state and starts or stops the client. setState
 * notifies listeners only when that state changes. LifecycleManagerImpl.instance must be set
 * before construction and before any of these calls.
 */
package com.quanoria.android.apps.location.lib.android.reader

import analytics.Analytics
import android.Manifest
import android.os.Build
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast
import client.LocationClient
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import factory.LocationClientFactory
import location.LocationData
import permission.hasLocationPermission
import permission.hasPermission
import reader.LocationReader
import registry.Registry

class LocationReaderImpl(
    initialRequest: LocationReader.Request,
    private val eventSink: LocationReader.EventSink
) : LocationReader, LocationReader.Listener, DefaultLifecycleObserver {

    companion object {
        var sharedInstance: LocationReaderImpl? = null
    }

    private val clientFactory = LocationClientFactory(this)
    private var client: LocationClient = clientFactory.create(initialRequest)
    private val listeners = HashSet<LocationReader.Listener>()
    private var request: LocationReader.Request = initialRequest
    private var state: LocationReader.State = LocationReader.State.Stopped
    private var isEnabled = true

    init {
        // requireNotNull throws if the lifecycle manager has not been created yet, so it must
        // exist before any reader is built.
        requireNotNull(LifecycleManagerImpl.instance).appLifecycleOwner.lifecycle.apply {
            addObserver(this@LocationReaderImpl)
        }
    }

    override fun addListener(listener: LocationReader.Listener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: LocationReader.Listener) {
        listeners.remove(listener)
        // Runs Registry.updateAll after every removal, even when the listener was not registered.
        Registry.updateAll()
    }

    override val lastLocation get() = client.lastLocation

    override fun updateState() {
        val lifecycleManager = requireNotNull(LifecycleManagerImpl.instance)
        val context = lifecycleManager.context
        // The starting point is the client's own state, not this reader's cached state.
        val oldState = client.state
        val oldClient = client
        val oldRequest = request
        val oldBackgroundPermission = oldRequest.runInBackground
        // only the Fused and Gps readers need the location permission
        val permissionNeeded = when (oldRequest.type) {
            is LocationReader.Type.Bluetooth -> {
                false
            }
            is LocationReader.Type.Fused, LocationReader.Type.Gps -> {
                true
            }

            is LocationReader.Type.Mocked -> {
                false
            }
        }
        // Anything below RESUMED counts as background, so a paused but still visible app is
        // treated as being in the background.
        val inBackground = lifecycleManager.appLifecycleOwner.lifecycle.currentState < Lifecycle.State.RESUMED

        // Branches are tried in order. Take a Gps request with runInBackground true, on Android 10
        // or later, with location granted, background permission missing and the app paused. The
        // first branch is skipped, and the second stops the client and reports
        // NoBackgroundPermission. After resume, the third branch restarts it.
        when {
            permissionNeeded && !context.hasLocationPermission() -> {
                if (oldState != LocationReader.State.Stopped) {
                    oldClient.stop()
                }
                setState(LocationReader.State.NoPermission)
            }
            permissionNeeded && (
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                            && (context.hasLocationPermission().not() || context.hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION).not())
                            || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                            && context.hasLocationPermission().not()
                    )
                    && oldBackgroundPermission && inBackground -> {
                if (oldState != LocationReader.State.Stopped) {
                    oldClient.stop()
                }
                setState(LocationReader.State.NoBackgroundPermission)
            }
            // The reader mirrors the client's state here, and the client is started again when it
            // is Stopped or FailedToStart.
            isEnabled && (inBackground.not() || oldBackgroundPermission) -> {
                setState(oldState)
                if (oldState == LocationReader.State.Stopped || oldState == LocationReader.State.FailedToStart) {
                    oldClient.start()
                }
            }
            else -> {
                // Reached when the app is in the background without runInBackground, or when
                // isEnabled is false.
                if (oldState != LocationReader.State.Stopped) {
                    oldClient.stop()
                }
                setState(LocationReader.State.Stopped)
            }
        }
    }

    override suspend fun requestLatestLocation(): LocationData? {
        // Refreshes state first so the branch below reflects current permissions.
        updateState()
        return when (state) {
            LocationReader.State.NoPermission -> {
                null
            }
            LocationReader.State.NoBackgroundPermission -> {
                val lifecycle = requireNotNull(LifecycleManagerImpl.instance).appLifecycleOwner.lifecycle
                // Suspends until the app is resumed, and client is read only when the block runs,
                // so a request replaced in the meantime is served by the new client.
                lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED) {
                    client.requestLatestLocation()
                }
            }
            else -> {
                client.requestLatestLocation()
            }
        }
    }

    override fun updateRequest(request: LocationReader.Request) {
        // Equal requests are ignored, so no client is rebuilt.
        if (request != this.request) {
            val oldClient = client
            this.request = request
            // The new client is installed before the old one is stopped, so if stopping triggers
            // onStateChanged, updateState already works on the new client.
            client = clientFactory.create(request)
            oldClient.stop()
            updateState()
            logRequest()
        }
    }

    private fun logRequest() {
         // Publishes the reader type and both intervals as string user properties.
         Analytics
             .shared
             .setProperty(
                 "locationReaderType",
                 when (request.type) {
                     is LocationReader.Type.Bluetooth -> "Bluetooth"
                     is LocationReader.Type.Fused -> "Fused"
                     LocationReader.Type.Gps -> "Gps"
                     is LocationReader.Type.Mocked -> "Mocked"
                 }
             )
         Analytics
             .shared
             .setProperty(
                 "minTimeInterval",
                 request.minTimeInterval.toString()
             )
         Analytics
             .shared
             .setProperty(
                 "minDistanceInterval",
                 request.minDistanceInterval.toString()
             )
     }

    override fun onLocationChanged(lastLocation: LocationData) {
        Log.d("halo_location_lib", arrayOf(
            "OnLocationChanged=$lastLocation"
        ).joinToString(", "))
        listeners.forEach {
            it.onLocationChanged(lastLocation)
        }
    }

    override fun onStateChanged(readerState: LocationReader.State) {
        // The reported state is ignored and the reader state is recomputed from scratch.
        updateState()
    }

    private fun setState(state: LocationReader.State) {
        // Repeated states are dropped, so listeners hear each change once.
        if (this.state != state) {
            this.state = state
            logState()
            listeners.forEach {
                it.onStateChanged(state)
            }
        }
    }

    private fun logState() {
        Log.d("halo_location_lib", arrayOf(
            "LocationReaderState=${state.name}"
        ).joinToString(", "))
    }

    override fun onStart(owner: LifecycleOwner) {}

    override fun onCreate(owner: LifecycleOwner) {}

    /**
     * Resume and pause move the app across the RESUMED boundary used for inBackground, so state is
     * reevaluated on both.
     */
    override fun onResume(owner: LifecycleOwner) {
        updateState()
    }

    override fun onPause(owner: LifecycleOwner) {
        updateState()
    }

    override fun onStop(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {}
}
