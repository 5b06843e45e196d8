/*
 * Keeps saved locations in LocationRepository and, whenever api.C() returns true, also passes
 * changes on through api, casting api.b to K1_2.Records for upserts, deletes and observation. Most
 * write paths end with notifyListeners so registered AuthListeners get onDataChanged. mergeItem
 * does the per-item photo and remote work and never notifies itself; saveItem and mapItems add the
 * notification. Two boolean state flows make syncAll and syncPending return null instead of
 * starting a second concurrent run.
 */
package app.sync3

import com.facebook.appevents.i_2
import com.google.android.gms.internal.measurement.K1_2
import data.location.LocationRepository
import app.download.MediaFileManager
import kotlinx.coroutines.flow.MutableStateFlow
import app.location.SavedLocationData as LocationData
import navigation.NavGraphUtils

class SyncRepository(
    val remoteSource: LocationRepository,
    private val api: K1_2,
    val fileManager: MediaFileManager
) : DataManager {

    override val listeners = i_2.C<AuthListener>()

    /**
     * True only while syncAll's observe call runs; accountState exposes it read-only.
     */
    private val syncInProgress = MutableStateFlow(false)

    /**
     * Same guard for syncPending, reset after its work ends whether it succeeded or threw.
     */
    private val fetchInProgress = MutableStateFlow(false)

    /** Whether a sync of the saved locations is running; the account screen shows it. */
    val accountState: kotlinx.coroutines.flow.StateFlow<Boolean> get() = syncInProgress

    override suspend fun insertAll(list: ArrayList<LocationData>) {
        remoteSource.insertLocations(list)
        notifyListeners()
    }

    override suspend fun pushItem(location: LocationData) {
        remoteSource.insertLocation(location)
        notifyListeners()
    }

    /**
     * Counts only locations not yet synced, not all stored ones.
     */
    override suspend fun countItems(): Int {
        val items = remoteSource.getUnsyncedLocations()
        return items.size
    }

    /**
     * api.E gets the full list before the local clear, so if it throws, runCatching returns a
     * failure and local data stays. Without api.C() the clear still happens.
     */
    override suspend fun downloadItems(): Result<Unit> = runCatching {
        if (api.C()) {
            val items = remoteSource.getAllLocations()
            api.E(items)
        }
        remoteSource.clearLocations()
        notifyListeners()
    }

    override suspend fun mergeItem(location: LocationData): Result<Unit> = runCatching {
        var updatedLocation = location
        if (api.C() && location.synced) {
            // The stored copy must be read before updateLocation below overwrites it, because
            // photo changes are detected against it.
            val storedLocation = remoteSource.getLocationById(location.id)
            val nativePhoto = location.clearPhotoPath
            val nativeFile = nativePhoto.local
                ?.let { fileManager.getExistingFile(it).getOrNull() }
            val galleryFile = location.photoPath.local
                ?.let { fileManager.getExistingFile(it).getOrNull() }

            // Nur Fotos hochladen, deren lokale Datei sich gegenüber der gespeicherten Version geändert hat
            if (storedLocation.clearPhotoPath.local != nativePhoto.local && nativeFile != null) {
                val cloudUrl = api.K(nativeFile)
                updatedLocation = updatedLocation.copy(
                    clearPhotoPath = nativePhoto.copy(cloud = cloudUrl)
                )
            }

            // updatedLocation.photoPath still equals location.photoPath here, since the previous
            // step changed only clearPhotoPath.
            if (storedLocation.photoPath.local != updatedLocation.photoPath.local && galleryFile != null) {
                val cloudUrl = api.K(galleryFile)
                updatedLocation = updatedLocation.copy(
                    photoPath = updatedLocation.photoPath.copy(cloud = cloudUrl)
                )
            }
        }

        // The remote upsert runs before the local update, so a remote failure leaves the local row
        // unchanged.
        if (api.C() && updatedLocation.synced) {
            (api.b as K1_2.Records).upsert(NavGraphUtils.toRemote(updatedLocation, api.c), null)
        }
        // Unsynced locations, or any while api.C() is false, are still updated locally.
        remoteSource.updateLocation(updatedLocation)
    }

    override fun notifyListeners() {
        listeners.forEach { it.onDataChanged() }
    }

    /**
     * A failed remote delete skips the local delete, keeping both sides consistent.
     */
    override suspend fun deleteItem(location: LocationData): Result<Unit> = runCatching {
        if (api.C() && location.synced) {
            (api.b as K1_2.Records).client.locations.delete(location.id)
        }
        remoteSource.deleteLocation(location)
        notifyListeners()
    }

    /**
     * Like downloadItems but uses api.H and removes only synced locations, so pending edits
     * survive.
     */
    override suspend fun refreshCache(): Result<Unit> = runCatching {
        if (api.C()) {
            val items = remoteSource.getAllLocations()
            api.H(items)
        }
        remoteSource.clearSyncedLocations()
        notifyListeners()
    }

    /**
     * No remote call and no runCatching; repository errors propagate to the caller.
     */
    override suspend fun clearCache() {
        remoteSource.clearLocations()
        notifyListeners()
    }

    override suspend fun syncAll(): Result<Unit>? {
        // Null means skipped, either api.C() is false or a run is already active.
        if (!api.C() || syncInProgress.value) return null

        syncInProgress.value = true
        val result = runCatching {
            val onRemoteChange: suspend () -> Unit = { notifyListeners() }
            (api.b as K1_2.Records).observe({ onRemoteChange() }, null)
        }
        // Reset outside runCatching so a thrown observe call cannot leave the flag stuck at true.
        syncInProgress.value = false
        return result
    }

    override suspend fun mapItems(list: List<LocationData>): List<Result<Unit>> {
        // Items merge one after another; with three items and one success, listeners get one
        // notification and all three results are returned.
        val results = list.map { mergeItem(it) }
        if (results.any { it.isSuccess }) {
            notifyListeners()
        }
        return results
    }

    override suspend fun saveItem(location: LocationData): Result<Unit> =
        mergeItem(location).onSuccess { notifyListeners() }

    override suspend fun syncPending(): Result<Unit>? {
        if (!api.C()) return null
        if (fetchInProgress.value) return null

        fetchInProgress.value = true
        val result = runCatching {
            val unsyncedLocations = remoteSource.getUnsyncedLocations()
            // Nothing pending ends with success, calling neither api.e nor listeners.
            if (unsyncedLocations.isEmpty()) return@runCatching

            // Fotos hochladen und Einträge als synchronisiert markieren
            val syncedLocations = unsyncedLocations.map { location ->
                val nativeFile = location.clearPhotoPath.local
                    ?.let { fileManager.getExistingFile(it).getOrNull() }
                val galleryFile = location.photoPath.local
                    ?.let { fileManager.getExistingFile(it).getOrNull() }

                // A missing local file keeps the existing cloud value rather than clearing it.
                val nativeUrl = if (nativeFile != null) api.K(nativeFile) else location.clearPhotoPath.cloud
                val galleryUrl = if (galleryFile != null) api.K(galleryFile) else location.photoPath.cloud

                location.copy(
                    photoPath = location.photoPath.copy(cloud = galleryUrl),
                    clearPhotoPath = location.clearPhotoPath.copy(cloud = nativeUrl),
                    synced = true
                )
            }

            // api.e runs before marking rows synced locally; if it throws, the rows stay unsynced
            // and the next call picks them up again.
            api.e(syncedLocations)
            remoteSource.updateLocations(syncedLocations)
            notifyListeners()
        }
        fetchInProgress.value = false
        return result
    }
}
