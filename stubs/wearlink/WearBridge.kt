// STAND-IN for the Wear OS remote-intent bridge (Wearable Data Layer), which these machines lack:
// it builds the broadcast a watch app would receive; nothing here ever receives it.
package wearlink

import android.content.Context
import android.content.Intent
import android.os.ResultReceiver

class WearBridge(val context: Context) {

    companion object {
        /** The broadcast asking the app [packageName] to send [intent] to the watch [deviceId]. */
        fun remoteIntent(intent: Intent, resultReceiver: ResultReceiver, deviceId: String, packageName: String): Intent =
            Intent("com.google.android.wearable.intent.action.REMOTE_INTENT")
                .setPackage(packageName)
                .putExtra("com.google.android.wearable.intent.extra.INTENT", intent)
                .putExtra("com.google.android.wearable.intent.extra.RESULT_RECEIVER", resultReceiver)
                .putExtra("com.google.android.wearable.intent.extra.NODE_ID", deviceId)
    }
}
