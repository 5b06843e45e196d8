/*
 * Parcelable record of one location: a required coordinate and platform Location, plus optional
 * altitude, speed, bearing, address and satellite data.
 */
package app.location.model

import android.location.Location
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
public data class MLocation(
  public val coordinate: MCoordinate,
  public val altitude: MValueWithAccuracy?,
  public val altitudeApi: Double?,
  public val speed: MValueWithAccuracy?,
  public val bearing: MValueWithAccuracy?,
  public val address: MAddress?,
  public val satelliteInfo: MSatelliteInfo?,
  public val legacyLocation: Location,
) : Parcelable
