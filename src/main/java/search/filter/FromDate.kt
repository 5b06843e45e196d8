/*
 * Filter holding an optional start and end LocalizedText, parcelled by hand.
 */
package search.filter

import android.os.Parcel
import app.fragment.ParcelableCreatorFactory
import app.valnonix.ValnoNixItem
import text.LocalizedText

data class FromDate(val start: LocalizedText?, val end: LocalizedText?) : Filter, ValnoNixItem {
    constructor(pair: Pair<LocalizedText?, LocalizedText?>) : this(pair.first, pair.second)

    override fun describeContents(): Int {
        return 0
    }

    // Only the wrapped values are written, each as a Serializable.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null bound is written as a null Serializable, so both slots are always written, start
        // first.
        dest.writeSerializable(start?.value)
        dest.writeSerializable(end?.value)
    }

    /**
     * Reading back goes through the ParcelableCreatorFactory instance, which must take the two
     * values in the order written.
     */
    companion object {
        @JvmField
        val CREATOR = ParcelableCreatorFactory(22)
    }
}
