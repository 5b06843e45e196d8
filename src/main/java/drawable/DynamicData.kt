/*
 * Parcelable key, text and name triple, written and read as three strings in the same order. key
 * and dataName must be non-blank, while text may be empty.
 */
package drawable

import android.os.Parcel
import android.os.Parcelable

data class DynamicData(
    val key: String,
    val text: String,
    val dataName: String
) : Parcelable {
    init {
        // Blank means empty or whitespace only, so "  " is rejected.
        if (key.isBlank()) {
            throw IllegalArgumentException("key cannot be blank")
        }
        if (dataName.isBlank()) {
            throw IllegalArgumentException("dataName cannot be blank")
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(key)
            writeString(text)
            writeString(dataName)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DynamicData> = object : Parcelable.Creator<DynamicData> {
            override fun createFromParcel(parcel: Parcel): DynamicData {
                // All three fields are non-null, so each string is expected to be present; a null
                // would throw here through !!.
                val key = parcel.readString()!!
                val text = parcel.readString()!!
                val dataName = parcel.readString()!!
                return DynamicData(key, text, dataName)
            }

            override fun newArray(size: Int): Array<DynamicData?> = arrayOfNulls(size)
        }
    }
}
