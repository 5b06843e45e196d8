package app.sync3

import app.location.SavedLocationData

/**
 * The app's saved locations.
 */
interface DataManager {
    /** Stores [location], as a new entry when [isNew], else over the entry with its id. */
    suspend fun mapItems(location: SavedLocationData, isNew: Boolean): Result<Unit>
}
