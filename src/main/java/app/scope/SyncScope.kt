package app.scope

/**
 * What a sync screen syncs.
 */
interface SyncScope

/** The app's saved locations. */
object DefaultSyncScope : SyncScope
