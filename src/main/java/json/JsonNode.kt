package json

import kotlinx.serialization.json.JsonElement

/**
 * The name callers give a kotlinx.serialization [JsonElement].
 */
typealias JsonNode = JsonElement
