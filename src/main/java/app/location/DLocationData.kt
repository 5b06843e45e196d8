package app.location

/**
 * A saved location record with its photos, address and satellite data. It is not a data class, so
 * a new property must also be added to equals, hashCode and toString by hand, or records that
 * differ only in it will compare equal.
 */
class DLocationData @JvmOverloads constructor(
    val id: String,

    // name of the location
    val name: String?,

    // path to the local photo, or null if there is no photo for this location
    val photoPath: String?,

    // file name of the cloud photo
    val cloudPhotoName: String?,

    /**
     * path to the clear photo (can be null)
     */
    val clearPhotoPath: String?,

    // file name of the cloud clear photo
    val cloudClearPhotoName: String?,

    /**
     * true if the location is synced, otherwise false
     */
    val synced: Boolean,

    /**
     * the latitude in degrees of this location
     */
    val latitude: Double,

    /**
     * the longitude in degrees of this location
     */
    val longitude: Double,

    /**
     * time when the location was saved
     */
    val saveDate: Long,

    /**
     * time when the location was read
     */
    val locationReadDate: Long,

    /**
     * the altitude. Can be null
     */
    val altitude: Double?,

    /**
     * the altitude accuracy. Can be null
     */
    val altitudeAccuracy: Double?,

    /**
     * another altitude value. Can be null
     */
    val altitudeApi: Double?,

    /**
     * the estimated horizontal accuracy of this location. Can be null
     */
    val horizontalAccuracy: Double?,

    /**
     * the city name and postcode
     */
    val cityPostcode: String?,

    /**
     * state name
     */
    val state: String?,

    /**
     * country name
     */
    val country: String?,

    /**
     * street name and house number
     */
    val streetWithHouseNumber: String?,

    /**
     * the raw location provider name
     */
    val rawProvider: String,

    /**
     * number of satellites of this location
     */
    val numberOfSatellites: Int?,

    /**
     * number of used satellites of this location
     */
    val numberOfUsedSatellites: Int?,

    /**
     * the location tags
     */
    val tags: String?,

    /**
     * the location notification radius
     */
    val notificationRadius: Double?
) {
    /**
     * Records are equal only when every property matches, so two copies with the same id but a
     * different synced flag or photo path are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DLocationData) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (photoPath != other.photoPath) return false
        if (cloudPhotoName != other.cloudPhotoName) return false
        if (clearPhotoPath != other.clearPhotoPath) return false
        if (cloudClearPhotoName != other.cloudClearPhotoName) return false
        if (synced != other.synced) return false
        // compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, the same rule
        // Double.hashCode follows, so equal coordinates hash alike.
        if (latitude.compareTo(other.latitude) != 0) return false
        if (longitude.compareTo(other.longitude) != 0) return false
        if (saveDate != other.saveDate) return false
        if (locationReadDate != other.locationReadDate) return false
        if (altitude != other.altitude) return false
        if (altitudeAccuracy != other.altitudeAccuracy) return false
        if (altitudeApi != other.altitudeApi) return false
        if (horizontalAccuracy != other.horizontalAccuracy) return false
        if (cityPostcode != other.cityPostcode) return false
        if (state != other.state) return false
        if (country != other.country) return false
        if (streetWithHouseNumber != other.streetWithHouseNumber) return false
        if (rawProvider != other.rawProvider) return false
        if (numberOfSatellites != other.numberOfSatellites) return false
        if (numberOfUsedSatellites != other.numberOfUsedSatellites) return false
        if (tags != other.tags) return false
        if (notificationRadius != other.notificationRadius) return false

        return true
    }

    /**
     * Folds the properties in the same order as equals, multiplying by 31 at each step and letting
     * Int overflow wrap. A null property adds 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (photoPath?.hashCode() ?: 0)
        result = 31 * result + (cloudPhotoName?.hashCode() ?: 0)
        result = 31 * result + (clearPhotoPath?.hashCode() ?: 0)
        result = 31 * result + (cloudClearPhotoName?.hashCode() ?: 0)
        // Same values as java.lang.Boolean.hashCode: 1231 for true, 1237 for false.
        result = 31 * result + (if (synced) 1231 else 1237)
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + saveDate.hashCode()
        result = 31 * result + locationReadDate.hashCode()
        result = 31 * result + (altitude?.hashCode() ?: 0)
        result = 31 * result + (altitudeAccuracy?.hashCode() ?: 0)
        result = 31 * result + (altitudeApi?.hashCode() ?: 0)
        result = 31 * result + (horizontalAccuracy?.hashCode() ?: 0)
        result = 31 * result + (cityPostcode?.hashCode() ?: 0)
        result = 31 * result + (state?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (streetWithHouseNumber?.hashCode() ?: 0)
        result = 31 * result + rawProvider.hashCode()
        result = 31 * result + (numberOfSatellites?.hashCode() ?: 0)
        result = 31 * result + (numberOfUsedSatellites?.hashCode() ?: 0)
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + (notificationRadius?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every property, including local photo paths and the street address.
     */
    override fun toString(): String {
        return "DLocationData(id=$id, name=$name, photoPath=$photoPath, cloudPhotoName=$cloudPhotoName, clearPhotoPath=$clearPhotoPath, cloudClearPhotoName=$cloudClearPhotoName, synced=$synced, latitude=$latitude, longitude=$longitude, saveDate=$saveDate, locationReadDate=$locationReadDate, altitude=$altitude, altitudeAccuracy=$altitudeAccuracy, altitudeApi=$altitudeApi, horizontalAccuracy=$horizontalAccuracy, cityPostcode=$cityPostcode, state=$state, country=$country, streetWithHouseNumber=$streetWithHouseNumber, rawProvider=$rawProvider, numberOfSatellites=$numberOfSatellites, numberOfUsedSatellites=$numberOfUsedSatellites, tags=$tags, notificationRadius=$notificationRadius)"
    }
}
