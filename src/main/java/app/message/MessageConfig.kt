/*
 * Parcelable message settings made of five strings and a persistence flag.
 */
package app.message

import android.os.Parcel
import android.os.Parcelable
import parcel.ParcelCreator

data class MessageConfig(
    val id: String,
    val title: String,
    val description: String,
    val buttonText: String,
    val buttonLink: String,
    val persistent: Boolean
) : Parcelable {

    /**
     * Fields are written in declaration order, with the flag as int 1 or 0; the CREATOR must read
     * them back in that same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {

        writeString(id)

        writeString(title)

        writeString(description)

        writeString(buttonText)

        writeString(buttonLink)

        writeInt(if (persistent) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MessageConfig> = ParcelCreator(2)
    }
}
