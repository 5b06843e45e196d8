// STAND-IN for Firebase Remote Config's success continuation: Firebase is an outside service not among this build's libraries.
package work

interface SuccessStep {
    fun setResult(o: Any?): PendingTask
}
