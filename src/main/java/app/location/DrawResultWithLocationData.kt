/*
 * Pairs a drawing result with its location data in one Parcelable value, so both travel together
 * through a Parcel; equality, hashing and text output cover both parts.
 */
package app.location

import android.os.Parcelable
import app.draw.DrawResult
import kotlinx.parcelize.Parcelize

/**
 *  Combines [DrawResult] and [LocationData].
 */
@Parcelize
data class DrawResultWithLocationData(
    val drawResult: DrawResult,
    val locationData: LocationData
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DrawResultWithLocationData) return false

        if (drawResult != other.drawResult) return false
        if (locationData != other.locationData) return false

        return true
    }

    /**
     * Mixes the two hashes as 31 * drawResult hash + locationData hash, so equal pairs always hash
     * equally.
     */
    override fun hashCode(): Int {
        var result = drawResult.hashCode()
        result = 31 * result + locationData.hashCode()
        return result
    }

    override fun toString(): String {
        return "DrawResultWithLocationData(drawResult=$drawResult, locationData=$locationData)"
    }
}
