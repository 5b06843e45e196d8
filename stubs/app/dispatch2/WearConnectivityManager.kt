// STAND-IN for the Wear OS connection (Wear Data Layer), which these machines lack: no watch is
// ever reached, so asking a watch to install or start the app fails.
package app.dispatch2

/** The app's link to a paired Wear OS watch. */
class WearConnectivityManager {
    /** Asks the watch [nodeId] to install or open the app; without the Data Layer this fails. */
    suspend fun showInstallPrompt(nodeId: String): Result<Unit> =
        Result.failure(UnsupportedOperationException("No Wear OS connection"))

    /** What the settings' watch entry is to do: with no watch connected, ask for one (idle). */
    suspend fun resolveTarget(): DispatchTarget = DispatchIdle
}

/** The watch entry's outcome, as the Wear library reports it. */
sealed interface DispatchTarget
class DispatchError(val error: Throwable) : DispatchTarget
object DispatchIdle : DispatchTarget
class DispatchRequest(val id: String) : DispatchTarget
object DispatchSuccess : DispatchTarget
class DispatchIntent(val intent: android.content.Intent) : DispatchTarget
