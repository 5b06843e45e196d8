package drawable

import android.os.Parcel
import android.os.Parcelable

/**
 * A location datum shown by its key (its text comes from the photo's dynamic data); isEnabled is
 * false while the user has taken it off the photo.
 */
data class DynamicDataContent(
    val key: String,
    val isEnabled: Boolean,
) : TextContent {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeInt(if (isEnabled) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DynamicDataContent> = object : Parcelable.Creator<DynamicDataContent> {
            override fun createFromParcel(parcel: Parcel): DynamicDataContent =
                DynamicDataContent(parcel.readString()!!, parcel.readInt() != 0)

            override fun newArray(size: Int): Array<DynamicDataContent?> = arrayOfNulls(size)
        }
    }
}
