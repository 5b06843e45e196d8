/*
 * Holds just coordinates, name, read time and altitude of a location.
 */
package app.export2

import kotlinx.datetime.Instant

data class PartialExportData(
    val latitude: Double,
    val longitude: Double,
    val name: String?,
    val locationReadDate: Instant?,
    val altitude: Double?,
)
