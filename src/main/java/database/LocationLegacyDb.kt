package database

import app.location.SavedLocationData

/**
 * The source that re-draws the photos of locations stored before the current photo format
 * (app.imagecache.LegacyMigrator).
 */
interface LocationLegacyDb {

    /** True while stored locations still wait for migration; null or false skips it. */
    suspend fun hasDataToMigrate(): Boolean?

    /** Returns the migrated locations, which the caller has to store. */
    suspend fun migrate(savedLocationData: List<SavedLocationData>): Result<List<SavedLocationData>>
}
