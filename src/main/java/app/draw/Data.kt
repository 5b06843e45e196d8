/*
 * Data holds three strings and makes them Parcelable; writeToParcel and CREATOR must keep the same
 * order: key, text, then name.
 */
package app.draw

import android.os.Parcel
import android.os.Parcelable

data class Data(val key: String, val text: String, val name: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(key)
        writeString(text)
        writeString(name)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Data> = object : Parcelable.Creator<Data> {
            // Each readString result is forced non-null with !!, so a parcel that holds a null
            // string throws here.
            override fun createFromParcel(source: Parcel) = Data(
                key = source.readString()!!,
                text = source.readString()!!,
                name = source.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<Data>(size)
        }
    }
}
