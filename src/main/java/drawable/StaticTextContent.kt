/*
 * Parcels one typed string. writeToParcel writes only the text, and CREATOR reads exactly that one
 * string back, so the two must stay in step.
 */
package drawable

import android.os.Parcel
import android.os.Parcelable

/**
 * A text the user typed; it shows as written.
 */
data class StaticTextContent(
    val text: String,
) : TextContent {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StaticTextContent> = object : Parcelable.Creator<StaticTextContent> {
            // The !! throws NullPointerException if the parcel holds null at that position.
            override fun createFromParcel(parcel: Parcel): StaticTextContent = StaticTextContent(parcel.readString()!!)

            override fun newArray(size: Int): Array<StaticTextContent?> = arrayOfNulls(size)
        }
    }
}
