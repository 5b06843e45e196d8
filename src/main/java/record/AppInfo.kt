package record

import kotlinx.datetime.Instant

/**
 * A checked import record: name, date and coordinates are present, and the altitude is a number
 * or null.
 */
data class AppInfo(
    val name: String,
    val createdAt: Instant,
    val latitude: Double,
    val note: String?,
    val altitude: Double?,
    val longitude: Double,
)
