/*
 * Emits provider locations into the flow only once they have moved far enough from the previous
 * emitted one, seeding that comparison with the provider's last known location.
 */
package app.sync

import app.location.model.MLocation
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlin.jvm.internal.Ref

suspend fun ProducerScope<MLocation>.startLocationFlow(provider: LocationReaderController) {
    val ref = Ref.ObjectRef<MLocation?>()
    // With a seed, the first update is sent only if it lies far enough from it; a null seed lets
    // the first update through.
    ref.element = provider.locationSource.lastLocation
    val callback = LocationCallback(ref, this)
    provider.addListener(callback)
    // Kind 0 of DispatchingAction removes this callback from the provider when the channel closes.
    @Suppress("UNCHECKED_CAST")
    awaitClose(DispatchingAction(provider, 0, callback) as () -> Unit)
}
