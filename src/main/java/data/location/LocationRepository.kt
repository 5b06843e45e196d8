/*
 * Wraps the cache queries and a legacy location source, mapping between SavedLocationData and
 * stored rows. Reads of all or unsynced locations first call refreshLocations, which runs a legacy
 * migration over the stored rows and writes the result back. Every other method maps its input and
 * delegates to the cache queries without refreshing.
 */
package data.location

import app.location.SavedLocationData
import database.LocationLegacyDb
import app.imagecache.CacheQueries
import mapper.asLocationToSave
import mapper.asSaveLocation

class LocationRepository(private val locationLegacyDataSource: LocationLegacyDb, private val locationDatabase: CacheQueries) {

  suspend fun refreshLocations() {
    val requiresFix = locationLegacyDataSource.hasDataToMigrate()
    // Only an explicit true starts a migration; false or null returns at once.
    if (requiresFix != true) return
    // Let the legacy source migrate the stored locations and save what it returns
    locationDatabase.selectAllLocations().map { it.asSaveLocation() }.also {
      // When getOrNull yields null, nothing is written and the stored rows stay as they were.
      locationLegacyDataSource.migrate(it).getOrNull()?.let { migrated ->
        updateLocations(migrated)
      }
    }
  }

  suspend fun getAllLocations(): List<SavedLocationData> {
    // Refreshing before selecting lets the returned list include rows rewritten by the migration.
    refreshLocations()
    return locationDatabase.selectAllLocations().map { it.asSaveLocation() }
  }

  suspend fun getUnsyncedLocations(): List<SavedLocationData> {
    refreshLocations()
    return locationDatabase.selectUnsyncedLocations().map { it.asSaveLocation() }
  }

  suspend fun getLocationById(id: String): SavedLocationData =
    locationDatabase.selectById(id).asSaveLocation()

  suspend fun insertLocation(location: SavedLocationData) =
    locationDatabase.insertLocation(location.asLocationToSave())

  suspend fun insertLocations(locations: List<SavedLocationData>) =
    locationDatabase.insertLocations(locations.map { it.asLocationToSave() })

  suspend fun deleteLocation(location: SavedLocationData) =
    locationDatabase.deleteLocation(location.asLocationToSave())

  suspend fun clearLocations() =
    locationDatabase.clearLocations()

  suspend fun clearSyncedLocations() =
    locationDatabase.clearSyncedLocations()

  /**
   * Also the write path that refreshLocations uses for migrated rows.
   */
  suspend fun updateLocations(locations: List<SavedLocationData>) =
    locationDatabase.updateLocations(locations.map { it.asLocationToSave() })

  suspend fun updateLocation(location: SavedLocationData) =
    locationDatabase.updateLocation(location.asLocationToSave())
}
