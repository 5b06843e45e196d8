// STAND-IN for Firebase Remote Config's continuation: Firebase is an outside service not among this build's libraries.
package work

import com.google.android.gms.tasks.Task

interface ContinuationStep {
    fun fetchConfig(task: Task<*>): Any?
}
