// STAND-IN for the cloud records API's mapping of a saved location to its record (the cloud-sync
// server is an outside service): the record is the location itself.
package navigation

import app.location.SavedLocationData

object NavGraphUtils {
    fun toRemote(location: SavedLocationData, owner: Any?): Any = location
}
