/*
 * Parcelable pair of counts: all satellites and how many were used.
 */
package app.location.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
public data class MSatelliteInfo(
  public val numberOfSatellites: Int,
  public val numberOfUsedSatellites: Int,
) : Parcelable
