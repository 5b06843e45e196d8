package app.location.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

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

  public companion object {
    public val LATITUDE_RANGE: IntRange = 0..90

    public val LONGITUDE_RANGE: IntRange = 0..180
  }
}
