package app.location.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlin.math.abs
import kotlin.math.floor

@Parcelize
public data class MLatLngTile(
  public val isNorth: Boolean,
  public val latitude: Int,
  public val isEast: Boolean,
  public val longitude: Int,
) : Parcelable {
  /**
   * Both ranges are inclusive and allow no negatives; out-of-range values throw
   * IllegalArgumentException.
   */
  init {
    require(latitude in LATITUDE_RANGE) { "Latitude ($latitude) has to be between 0 and 90" }
    require(longitude in LONGITUDE_RANGE) { "Longitude ($longitude) has to be between 0 and 180" }
  }

  /**
   * The tile's name, hemisphere letter then zero-padded degrees: N45 W1 is "N45W001". The elevation
   * tile cache names its files by it.
   */
  public fun serialize(): String =
    "${if (isNorth) 'N' else 'S'}${latitude.toString().padStart(2, '0')}" +
      "${if (isEast) 'E' else 'W'}${longitude.toString().padStart(3, '0')}"

  public companion object {
    private val NAME = Regex("([NS])(\\d{2})([EW])(\\d{3})")

    /**
     * The tile named by [serialize]; any other text throws IllegalArgumentException.
     */
    public fun deserialize(name: String): MLatLngTile {
      val match = requireNotNull(NAME.matchEntire(name)) { "Not a tile name: $name" }
      val (north, latitude, east, longitude) = match.destructured
      return MLatLngTile(north == "N", latitude.toInt(), east == "E", longitude.toInt())
    }

    public val LATITUDE_RANGE: IntRange = 0..90

    public val LONGITUDE_RANGE: IntRange = 0..180

    /**
     * The tile whose south-west corner is the point's whole degrees rounded down: 45.5, -0.5 lies
     * in N45 W1, which spans 45..46 and -1..0.
     */
    public fun createByLatLng(latLng: MLatLng): MLatLngTile {
      val south = floor(latLng.latitude).toInt()
      val west = floor(latLng.longitude).toInt()
      return MLatLngTile(
        isNorth = south >= 0,
        latitude = abs(south),
        isEast = west >= 0,
        longitude = abs(west),
      )
    }
  }
}
