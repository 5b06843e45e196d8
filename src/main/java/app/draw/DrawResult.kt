/*
 * DrawResult is the Parcelable outcome of a draw job: input file, output file and optional style
 * id, read back in the order they are written.
 */
package app.draw

import android.os.Parcel
import android.os.Parcelable
import java.io.File

data class DrawResult(
    val inputFile: File,
    val outputFile: File,
    val styleId: Long?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeSerializable(inputFile)
        writeSerializable(outputFile)
        // A leading 0/1 marks whether styleId is present
        if (styleId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(styleId)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DrawResult> = object : Parcelable.Creator<DrawResult> {
            override fun createFromParcel(source: Parcel) = DrawResult(
                inputFile = source.readSerializable() as File,
                outputFile = source.readSerializable() as File,
                styleId = if (source.readInt() == 0) null else source.readLong()
            )

            override fun newArray(size: Int) = arrayOfNulls<DrawResult>(size)
        }
    }
}
