// STAND-IN for a request to the Wear OS remote-intent bridge (Wearable Data Layer), which these
// machines lack: it only holds the bridge and what completes when the request fails.
package app.bridge

import com.google.android.gms.tasks.TaskCompletionSource
import wearlink.WearBridge

class WearRequest(val completion: TaskCompletionSource<Any?>, val bridge: WearBridge)
