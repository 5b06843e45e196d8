/*
 * Holds an optional postal address as a Parcelable value with four nullable text fields (city with
 * postcode, state, country, street with house number), compared and hashed field by field.
 */
package app.location

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The address of the location. The fields are intended to be optional, so you should always do a null check
 */
@Parcelize
class LocationAddress(val cityPostcode: String?,
                   val state: String?,
                   val country: String?,
                   val streetWithHouseNumber: String?
) : Parcelable {
    /**
     * Two addresses are equal only if all four fields match, with null matching null; keep this in
     * step with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocationAddress) return false

        if (cityPostcode != other.cityPostcode) return false
        if (state != other.state) return false
        if (country != other.country) return false
        if (streetWithHouseNumber != other.streetWithHouseNumber) return false

        return true
    }

    /**
     * A null field adds 0; for example, an address with all four fields null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = cityPostcode?.hashCode() ?: 0
        result = 31 * result + (state?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (streetWithHouseNumber?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LocationAddress(cityPostcode=$cityPostcode, state=$state, country=$country, streetWithHouseNumber=$streetWithHouseNumber)"
    }
}
