package app.applet

/**
 * What the app hands the auth library when it starts: its data store, the sync to stop on log-out
 * and the clearing of the user's data on account deletion.
 */
object MainApplet {
    /** The app's data store; the login setup requires it to be set. */
    @JvmField
    var dataStore: Any? = null

    /** The running sync of the user's data, if any. */
    @JvmField
    var syncController: SyncController? = null

    /** Clears the user's data; without one set there is nothing to clear. */
    @JvmField
    var dataCleaner: (suspend () -> Result<Unit>)? = null

    suspend fun clearData(): Result<Unit> = dataCleaner?.invoke() ?: Result.success(Unit)

    fun interface SyncController {
        suspend fun stop()
    }
}
