package app.elevation.state

import app.location.model.LatLng
import app.location.model.MLocation
import app.sync.LocationListenerAdapter
import app.sync.LocationReaderController
import app.sync.ProviderState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The reader's latest location as a point, starting from its last reading (null before any).
 */
fun LocationReaderController.currentLocationState(scope: CoroutineScope): StateFlow<LatLng?> =
    callbackFlow<Any> {
        // Kind 0 hands on the locations only.
        val adapter = LocationListenerAdapter(this, 0)
        addListener(adapter)
        awaitClose { removeListener(adapter) }
    }.map<Any, LatLng?> { (it as MLocation).coordinate.latLng }
        .stateIn(scope, SharingStarted.Eagerly, locationSource.lastLocation?.coordinate?.latLng)

/**
 * The reader's [ProviderState], starting from its current one.
 */
fun LocationReaderController.sourceState(scope: CoroutineScope): StateFlow<ProviderState> =
    callbackFlow<Any> {
        // Kind 1 hands on the state changes only.
        val adapter = LocationListenerAdapter(this, 1)
        addListener(adapter)
        awaitClose { removeListener(adapter) }
    }.map { it as ProviderState }
        .stateIn(scope, SharingStarted.Eagerly, state)
