/*
 * Bundles the input and output files, optional style id, Data list and quality of a draw job into
 * a Parcelable. createFromParcel must read fields in exactly the order writeToParcel writes them,
 * so a change to one must be mirrored in the other.
 */
package app.draw

import android.os.Parcel
import android.os.Parcelable
import java.io.File

data class DrawParameters(
    val inputFile: File,
    val outputFile: File,
    val styleId: Long?,
    val dataList: List<Data>,
    val quality: Double
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // Files go through Java serialization, and the reader casts them back to File.
        writeSerializable(inputFile)
        writeSerializable(outputFile)
        // A leading 0/1 marks whether styleId is present
        if (styleId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(styleId)
        }
        // The count comes before the items so the reader knows how many to rebuild; two items
        // write 2, then two key/text/name triples.
        writeInt(dataList.size)
        for (item in dataList) {
            item.writeToParcel(this, flags)
        }
        writeDouble(quality)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DrawParameters> = object : Parcelable.Creator<DrawParameters> {
            override fun createFromParcel(source: Parcel) = DrawParameters(
                inputFile = source.readSerializable() as File,
                outputFile = source.readSerializable() as File,
                styleId = if (source.readInt() == 0) null else source.readLong(),
                dataList = List(source.readInt()) { Data.CREATOR.createFromParcel(source) },
                quality = source.readDouble()
            )

            override fun newArray(size: Int) = arrayOfNulls<DrawParameters>(size)
        }
    }
}
