// STAND-IN for the Wear OS remote-intent result receiver (Wearable Data Layer), which these
// machines lack: it forwards the watch's answer to [completion], result code 0 as success.
package wear

import android.os.Bundle
import android.os.ResultReceiver
import com.google.android.gms.tasks.TaskCompletionSource

class ResultForwarder(private val completion: TaskCompletionSource<Any?>, val requestCode: Int) : ResultReceiver(null) {

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        if (resultCode == 0) {
            completion.trySetResult(null)
        } else {
            completion.trySetException(IllegalStateException("Remote intent failed: $resultCode"))
        }
    }
}
