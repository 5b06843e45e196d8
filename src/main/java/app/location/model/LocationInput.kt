package app.location.model

import android.os.Parcelable

/**
 * Where a location came from: a GPS or fused provider, a Bluetooth receiver, or typed-in
 * coordinates or address. [toSerialized] gives the text [LocationInputParser.fromRawString] reads.
 */
sealed interface LocationInput : Parcelable {
    fun toSerialized(): String
}
