/*
 * PhotoResult pairs a file with a required style id as a Parcelable; unlike DrawResult, the id is
 * a bare long with no presence flag.
 */
package app.draw

import android.os.Parcel
import android.os.Parcelable
import java.io.File

data class PhotoResult(val file: File, val styleId: Long) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeSerializable(file)
        writeLong(styleId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoResult> = object : Parcelable.Creator<PhotoResult> {
            override fun createFromParcel(source: Parcel) = PhotoResult(
                file = source.readSerializable() as File,
                styleId = source.readLong()
            )

            override fun newArray(size: Int) = arrayOfNulls<PhotoResult>(size)
        }
    }
}
