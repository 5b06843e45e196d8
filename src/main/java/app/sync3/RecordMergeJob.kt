package app.sync3

import cloud.SyncEntry
import com.google.android.gms.internal.measurement.K1_2
import kotlinx.serialization.json.Json
import mapping.toRecord
import app.location.SavedLocationData as Record
import remote.RecordDto

class RecordMergeJob(
    private val dataManager: SyncRepository,
) : suspend (List<Record>, Set<String>) -> Unit {

    // Applies incoming records to the local store: new ones are inserted, known ones updated,
    // and local records whose ids are in `keys` are deleted.
    override suspend fun invoke(items: List<Record>, keys: Set<String>) {
        val repository = dataManager.remoteSource
        // Snapshot of local records keyed by id; if ids repeat, the last one wins.
        val localById = repository.getAllLocations().associateBy { it.id }
        // Only records already stored locally can be deleted; keys with no local record are
        // ignored.
        val removed = localById.values.filter { keys.contains(it.id) }
        val merged = items.map { record ->
            val localValue = localById[record.id]?.notificationRadius
            // Attachment paths that can no longer be resolved are dropped.
            val extra = record.clearPhotoPath
            var extraPath = extra.local
            // A path survives only if it is non-null and the checker does not report failure.
            if (extraPath == null || dataManager.fileManager.getExistingFile(extraPath).isFailure) {
                extraPath = null
            }
            val main = record.photoPath
            var mainPath = main.local
            if (mainPath == null || dataManager.fileManager.getExistingFile(mainPath).isFailure) {
                mainPath = null
            }
            val extraCopy = extra.copy(local = extraPath)
            // Merged records are marked synced and keep the local notification radius, which is null for
            // new records.
            record.copy(
                photoPath = main.copy(local = mainPath),
                clearPhotoPath = extraCopy,
                synced = true,
                notificationRadius = localValue,
            )
        }
        // Membership in the snapshot taken before any writes decides whether a record is updated
        // or inserted.
        val (updated, added) = merged.partition { localById.containsKey(it.id) }
        if (added.isNotEmpty()) {
            repository.insertLocations(added)
        }
        if (updated.isNotEmpty()) {
            repository.updateLocations(updated)
        }
        // Deletes run after the insert and update steps.
        if (removed.isNotEmpty()) {
            removed.forEach { repository.deleteLocation(it) }
        }
        // Listeners are notified once per merge, and only if something was written.
        if (added.isNotEmpty() || updated.isNotEmpty() || removed.isNotEmpty()) {
            dataManager.notifyListeners()
        }
    }
}

class SerializedRecordMergeJob(
    private val merge: RecordMergeJob,
    private val holder: K1_2,
) : suspend (List<SyncEntry>, Set<String>) -> Unit {

    override suspend fun invoke(items: List<SyncEntry>, keys: Set<String>) {
        // Every payload is decoded before merging, so one undecodable payload aborts the whole
        // batch.
        val records = items.map { entry ->
            val json = holder.c as Json
            json.decodeFromString(RecordDto.serializer(), entry.payload).toRecord(entry.id)
        }
        merge(records, keys)
    }
}
