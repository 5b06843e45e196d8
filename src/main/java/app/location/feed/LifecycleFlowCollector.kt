/*
 * Runs LifecycleFlowBlock for the given device state each time the owner's lifecycle reaches
 * STARTED.
 */
package app.location.feed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.bridge.BluetoothDeviceState
import t4.AppLifecycleManager

class LifecycleFlowCollector(
    private val owner: AppLifecycleManager,
    private val flow: BluetoothDeviceState
) {
    suspend fun collect() {
        // collect stays suspended while the lifecycle lasts; the block is cancelled below STARTED
        // and restarted on return.
        owner.lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            LifecycleFlowBlock(flow);
        }
    }
}
