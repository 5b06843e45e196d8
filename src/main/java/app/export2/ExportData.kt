/*
 * Holds one saved location as a kotlinx-serialization record, the unit that every export format
 * reads and writes. The zip format rewrites its two photo paths through withPhotoPaths on both
 * import and export.
 */
package app.export2

import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

@Serializable
data class ExportData(
    val latitude: Double,
    val longitude: Double,
    val name: String? = null,
    val photoPath: String? = null,
    val cloudPhotoName: String? = null,
    val clearPhotoPath: String? = null,
    val cloudClearPhotoName: String? = null,
    @SerialName("saveTime")
    val saveDate: Instant? = null,
    @SerialName("locationReadTime")
    val locationReadDate: Instant? = null,
    val altitude: Double? = null,
    val verticalAccuracy: Double? = null,
    val altitudeApi: Double? = null,
    val horizontalAccuracy: Double? = null,
    val cityPostcode: String? = null,
    val state: String? = null,
    val country: String? = null,
    val streetWithHouseNumber: String? = null,
    val rawProvider: String? = null,
    val numberOfSatellites: Int? = null,
    val numberOfUsedSatellites: Int? = null,
    val tags: String? = null,
    val additionalData: JsonElement = JsonNull,
) {
    fun withPhotoPaths(photoPath: String?, clearPhotoPath: String?): ExportData {
        return copy(
            photoPath = photoPath,
            clearPhotoPath = clearPhotoPath,
        )
    }
}
