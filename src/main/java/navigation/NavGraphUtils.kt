package navigation

import app.location.SavedLocationData
import app.sync2.PostData
import kotlinx.serialization.json.Json
import mapping.toDto
import remote.RecordDto

object NavGraphUtils {
    /** A saved location as the cloud record the records client stores: its id and JSON payload ([json]). */
    fun toRemote(location: SavedLocationData, json: Any?): PostData =
        PostData(location.id, (json as Json).encodeToString(RecordDto.serializer(), location.toDto()))
}
