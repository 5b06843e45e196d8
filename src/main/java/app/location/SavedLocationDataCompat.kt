/*
 * Wraps a nullable SavedLocationData in a single Parcelable value.
 */
package app.location

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SavedLocationDataCompat(val savedLocationData: SavedLocationData?) : Parcelable
