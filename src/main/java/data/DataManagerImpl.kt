package data

import app.location.SavedLocationData
import app.sync3.DataManager
import data.location.LocationRepository

/**
 * The app's saved locations, kept in the local database through [locationRepository].
 */
class DataManagerImpl(val locationRepository: LocationRepository) : DataManager {

    /** A failure of the database comes back as a failed Result. */
    override suspend fun mapItems(location: SavedLocationData, isNew: Boolean): Result<Unit> = runCatching {
        if (isNew) {
            locationRepository.insertLocation(location)
        } else {
            locationRepository.updateLocation(location)
        }
    }
}
