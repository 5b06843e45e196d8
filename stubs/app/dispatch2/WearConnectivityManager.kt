// STAND-IN for the Wear OS connection (Wear Data Layer), which these machines lack: it finds the
// watches a test gives it (none otherwise) and keeps the install/start messages sent to them.
package app.dispatch2

/** The app's link to a paired Wear OS watch. */
class WearConnectivityManager {
    /** Asks the watch [nodeId] to install or open the app: sent when that watch is found. */
    suspend fun showInstallPrompt(nodeId: String): Result<Unit> =
        if (nodeId in watches) Result.success(Unit).also { sent.add(nodeId) }
        else Result.failure(IllegalStateException("No watch $nodeId"))

    /** What the settings' watch entry is to do: ask the first watch found; with none, ask for one (idle). */
    suspend fun resolveTarget(): DispatchTarget = watches.firstOrNull()?.let { DispatchRequest(it) } ?: DispatchIdle

    companion object {
        /** The watches found: those a test gives. */
        val watches = mutableListOf<String>()

        /** The watches the install/start message was sent to. */
        val sent = mutableListOf<String>()
    }
}

/** The watch entry's outcome, as the Wear library reports it. */
sealed interface DispatchTarget
class DispatchError(val error: Throwable) : DispatchTarget
object DispatchIdle : DispatchTarget
class DispatchRequest(val id: String) : DispatchTarget
object DispatchSuccess : DispatchTarget
class DispatchIntent(val intent: android.content.Intent) : DispatchTarget
