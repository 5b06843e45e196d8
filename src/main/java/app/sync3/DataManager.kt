package app.sync3

import app.location.SavedLocationData

/**
 * The app's saved locations: stored in the local database and, with a cloud account, synced with
 * the cloud ([SyncRepository]). [listeners] hear of every change.
 */
interface DataManager {
    val listeners: MutableSet<AuthListener>

    suspend fun insertAll(list: ArrayList<SavedLocationData>)

    suspend fun pushItem(location: SavedLocationData)

    suspend fun countItems(): Int

    suspend fun downloadItems(): Result<Unit>

    suspend fun mergeItem(location: SavedLocationData): Result<Unit>

    fun notifyListeners()

    suspend fun deleteItem(location: SavedLocationData): Result<Unit>

    suspend fun refreshCache(): Result<Unit>

    suspend fun clearCache()

    suspend fun syncAll(): Result<Unit>?

    suspend fun mapItems(list: List<SavedLocationData>): List<Result<Unit>>

    suspend fun saveItem(location: SavedLocationData): Result<Unit>

    suspend fun syncPending(): Result<Unit>?
}
