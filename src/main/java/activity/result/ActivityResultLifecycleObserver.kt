/*
 * Ties one registry key's result callback to a lifecycle. On start it installs the callback and
 * hands over any result already waiting for the key. On stop it detaches the callback, and on
 * destroy it unregisters the key.
 */
package activity.result

import contract.ActivityResultContract
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import compat.BundleCompat
import registry.ActivityResultRegistry

class ActivityResultLifecycleObserver(
    private val registry: ActivityResultRegistry,
    private val key: String,
    private val callback: ResultListener,
    private val contract: ActivityResultContract<*, *>
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                registry.keyToCallbacks[key] = ProviderState(contract, callback)
                // A result already parsed is passed on as is and removed first, so it reaches the
                // callback once.
                if (registry.pendingResults.containsKey(key)) {
                    val pendingResults = registry.pendingResults
                    val parsedResult = pendingResults[key]
                    registry.pendingResults.remove(key)
                    callback.onResult(parsedResult)
                }
                // Both pending sources are checked, so one start can deliver two results; a raw
                // result from the bundle is parsed with this contract.
                val bundle = registry.pendingBundle
                val parcelableExtra = BundleCompat.getParcelable(key, bundle) as ActivityResult?

                parcelableExtra?.run {
                    // Removed before the callback runs, so a later start does not deliver it
                    // again.
                    bundle.remove(key)
                    callback.onResult(contract.parseResult(this.data, this.resultCode))
                }
            }
            Lifecycle.Event.ON_STOP -> {
                registry.keyToCallbacks.remove(key)
            }
            Lifecycle.Event.ON_DESTROY -> {
                registry.unregister(key)
            }
            else -> {
            }
        }
    }
}
