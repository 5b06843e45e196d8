package remote

import kotlinx.serialization.Serializable

/**
 * A saved location as its cloud record's JSON payload: the row's values less the sync flag and the
 * notification radius; photos by their cloud names and the paths they had on the saving device.
 */
@Serializable
data class RecordDto(
    val name: String?,
    val photo: String?,
    val clearPhoto: String?,
    val photoPath: String?,
    val clearPhotoPath: String?,
    val latitude: Double,
    val longitude: Double,
    val saveDate: Long,
    val readDate: Long,
    val altitude: Double?,
    val altitudeAccuracy: Double?,
    val altitudeApi: Double?,
    val accuracy: Double?,
    val cityPostcode: String?,
    val state: String?,
    val country: String?,
    val street: String?,
    val provider: String,
    val satellites: Int?,
    val usedSatellites: Int?,
    val tags: String?,
)
