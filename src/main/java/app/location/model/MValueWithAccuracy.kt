/*
 * Parcelable measured value paired with an accuracy that may be absent.
 */
package app.location.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
public data class MValueWithAccuracy(
  public val value: Double,
  public val accuracy: Double?,
) : Parcelable
