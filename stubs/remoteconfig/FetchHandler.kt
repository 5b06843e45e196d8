// STAND-IN for Firebase Remote Config's fetch handler: Firebase is an outside service not among this build's libraries.
package remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FetchHandler(val metadata: ConfigMetadata) {
    /** With no backend, every fetch fails. */
    fun fetchFromBackend(task: Task<*>, minimumInterval: Long, customHeaders: HashMap<*, *>?): Task<*> =
        Tasks.forException<Any>(IllegalStateException("No Remote Config backend"))
}
