package record

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * A location record as read from an import: every field may be missing, and the altitude is still
 * text.
 */
@Serializable
data class RecordInput(
    val name: String?,
    val locationReadDate: Instant?,
    val latitude: Double?,
    val longitude: Double?,
    val note: String?,
    val altitude: String?,
)
