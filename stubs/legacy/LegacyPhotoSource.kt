// STAND-IN for app.imagecache.LegacyMigrator, the source that re-draws the photos of locations
// stored before the current photo format; it stays out of the build (its draw parameters and
// repository are of another version). It reports nothing to migrate, so the saved locations are
// read as they are stored.
package legacy

import app.location.SavedLocationData
import database.LocationLegacyDb

class LegacyPhotoSource : LocationLegacyDb {
    override suspend fun hasDataToMigrate(): Boolean? = false

    override suspend fun migrate(locations: List<SavedLocationData>): Result<List<SavedLocationData>> =
        Result.success(locations)
}
