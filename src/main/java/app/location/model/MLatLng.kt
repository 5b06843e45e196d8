package app.location.model

import android.location.Location
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import mapping.toLocationData
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * Contains [latitude] and [longitude] in degrees between -90 (inclusive) and 90 (inclusive) and between -180 (inclusive) and 180 (inclusive) accordingly.
 */
@Parcelize
data class MLatLng(val latitude: Double, val longitude: Double) : Parcelable {
    init {
        // Bounds are inclusive; out-of-range or NaN values throw IllegalArgumentException at
        // construction.
        require(latitude in LATITUDE_RANGE) { "Latitude ($latitude) has to be between -90.0 and 90.0" }
        require(longitude in LONGITUDE_RANGE) { "Longitude ($longitude) has to be between -180.0 and 180.0" }
    }

    internal companion object {
        private val LATITUDE_RANGE = -90.0..90.0
        private val LONGITUDE_RANGE = -180.0..180.0

        // Mean Earth radius in meters
        private const val EARTH_RADIUS = 6.371E6
    }

    /**
     * Distance to [latLng] in meters, as computed by [Location.distanceBetween].
     */
    fun distanceTo(latLng: MLatLng): Double = FloatArray(1).apply { Location.distanceBetween(latitude, longitude, latLng.latitude, latLng.longitude, this) }[0].toDouble()

    /**
     * Whole-degree grid cell of this point.
     */
    fun toGridCell(): MLatLngTile = MLatLngTile.createByLatLng(latLng = this@MLatLng)

    /**
     * [destination] returns a new point having travelled the given distance ([distance] in meters) on the
     * given initial heading ([bearing], in degrees clockwise from north).
     */
    fun destination(distance: Meters, bearing: Double): MLatLng {
        val lat1 = Math.toRadians(latitude);
        val lon1 = Math.toRadians(longitude);
        val brng = Math.toRadians(bearing)
        // Angular distance is distance over the mean radius; e.g. 111195 m due north from 0,0
        // gives latitude about 1.0.
        val lat2 = Math.asin(sin(lat1) * cos(distance / EARTH_RADIUS) + cos(lat1) * sin(distance / EARTH_RADIUS) * cos(brng))
        val lon2 = lon1 + atan2(sin(brng) * sin(distance / EARTH_RADIUS) * cos(lat1), cos(distance / EARTH_RADIUS) - sin(lat1) * sin(lat2))
        return (Math.toDegrees(lat2) to Math.toDegrees(lon2)).let { (zLat2, zLon2) ->
            // If poles are hit...
            var lat: Double? = null
            var lon: Double? = null
            if (zLat2 > 90) {
                lat = 180 - zLat2;
                lon = zLon2 + 180;
            } else if (zLat2 < -90) {
                lat = -180 - zLat2;
                lon = zLon2 + 180;
            }
            // Longitude is wrapped back into -180..180
            MLatLng(latitude = lat ?: zLat2, longitude = ((lon ?: zLon2) + 540) % 360 - 180)
        }
    }

    /**
     * Converts the coordinate into [MLocation] with [LatLngInput] as source.
     */
    suspend fun reverseGeocode(): MLocation = Location("").apply {
        // Location gets an empty provider, and time is set to now because this coordinate has no
        // read time.
        latitude = this@MLatLng.latitude
        longitude = this@MLatLng.longitude
        time = System.currentTimeMillis()
    }.toLocationData(source = LatLngInput)
}
