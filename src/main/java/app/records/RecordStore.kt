package app.records

import app.datastore.PreferenceKey
import kotlinx.serialization.json.Json

/**
 * The imported location records kept in the app's preferences as one JSON list
 * (ActionDispatchFunction case 2 writes them with [json] under [recordsKey]).
 */
class RecordStore(val json: Json) {
    companion object {
        val recordsKey: PreferenceKey<String> = PreferenceKey("records")
    }
}
