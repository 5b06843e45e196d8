package app.imagecache

import app.datastore.DataStore
import app.datastore.booleanPreferencesKey
import app.download.AppSettings
import app.download.MediaFileManager
import app.draw.DrawParameters
import app.draw.ImageProcessor
import app.location.SavedLocationData
import app.repository.LocationRepository
import database.LocationLegacyDb

/**
 * Re-draws the photos of saved locations whose local photo path contains "legacy" into new
 * timestamped files and points those locations at the new files.
 *
 * Clears the "requiresFix" flag in the [DataStore] once all photos have been processed.
 */
class LegacyMigrator(
    private val repository: LocationRepository,
    private val fileManager: MediaFileManager,
    private val dataStore: DataStore,
    private val imageProcessor: ImageProcessor,
) : LocationLegacyDb {

    /**
     * The "requiresFix" flag: a store where no migration has run through yet has none, so a
     * migration is due; [migrate] clears it.
     */
    override suspend fun hasDataToMigrate(): Boolean? = dataStore.asReader()[requiresFixKey] ?: true

    /**
     * @param savedLocationData the full location list; only items whose local photo path
     *   contains "legacy" are migrated.
     * @return the migrated locations with their updated photo paths.
     */
    override suspend fun migrate(savedLocationData: List<SavedLocationData>): Result<List<SavedLocationData>> =
        runCatching {
            // Items with no local path are skipped, as are those whose path lacks "legacy".
            val needingFix = savedLocationData.filter {
                val local = it.photoPath.local ?: return@filter false
                local.contains("legacy")
            }

            // Items run one at a time. The first failure aborts the whole batch, so the flag below
            // stays set and a later call retries every item.
            val processed = needingFix.map { loc ->
                val oldPhoto = fileManager.getExistingFile(
                    requireNotNull(loc.photoPath.local)
                ).getOrThrow()
                val newFile = fileManager.createTimestampedFile(loc.saveDate, "jpg").getOrThrow()
                // The quality setting is read again for each item.
                val quality = AppSettings.getPhotoQuality(dataStore.asReader())
                val rows = repository.buildLocationRows(loc)
                val params = DrawParameters(
                    inputFile = oldPhoto,
                    outputFile = newFile,
                    styleId = null,
                    dataList = rows,
                    quality = quality,
                )
                val result = imageProcessor.process(params).getOrThrow()
                // The input list is left unchanged. Only the returned copies carry the new path,
                // so the caller must store them.
                loc.copy(photoPath = loc.photoPath.copy(local = result.outputFile.path))
            }

            // Mark migration complete
            dataStore.edit { put(requiresFixKey, false) }
            // With an empty or all-skipped list the flag is still cleared and an empty list is
            // returned.
            processed
        }

    companion object {
        val requiresFixKey = booleanPreferencesKey("requiresFix")
    }
}
