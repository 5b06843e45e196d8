package tracking

import app.location.model.MLocation
import app.sync.LocationListenerAdapter
import app.sync.LocationReaderController
import app.sync.ProviderState
import app.sync.observeLocationFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The reader's locations while [scope] lives, starting from its last one (null before the first).
 */
fun LocationReaderController.locationFlow(scope: CoroutineScope): StateFlow<MLocation?> =
    callbackFlow<Any> { observeLocationFlow(this@locationFlow) }
        .map { it as MLocation }
        .stateIn(scope, SharingStarted.Eagerly, locationSource.lastLocation)

/**
 * The reader's state while [scope] lives, starting from its current one.
 */
fun LocationReaderController.statusFlow(scope: CoroutineScope): StateFlow<ProviderState> =
    callbackFlow<Any> {
        val listenerAdapter = LocationListenerAdapter(this, 1)
        addListener(listenerAdapter)
        awaitClose { removeListener(listenerAdapter) }
    }
        .map { it as ProviderState }
        .stateIn(scope, SharingStarted.Eagerly, state)
