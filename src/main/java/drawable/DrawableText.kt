/*
 * Parcelable text entry that combines content, a color, a style code and separate horizontal and
 * vertical metrics. The metrics are written inline, horizontal first, and read back with
 * DrawableTextMetrics.CREATOR in the same order, so changing the order on only one side would
 * exchange the two orientations.
 */
package drawable

import android.os.Parcel
import android.os.Parcelable

data class DrawableText(
    val id: Long,
    val text: TextContent,
    val color: Int,
    val textStyle: Int,
    val horizontalMetrics: DrawableTextMetrics,
    val verticalMetrics: DrawableTextMetrics,
) : Parcelable {
    init {
        // Only style codes 0 through 3 pass; any other value throws, including one read from a
        // parcel, because createFromParcel goes through this constructor.
        if (textStyle !in arrayOf(0, 1, 2, 3)) {
            throw IllegalArgumentException("text style $textStyle not supported")
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeParcelable(text, flags)
        dest.writeInt(color)
        dest.writeInt(textStyle)
        horizontalMetrics.writeToParcel(dest, flags)
        verticalMetrics.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DrawableText> = object : Parcelable.Creator<DrawableText> {
            override fun createFromParcel(parcel: Parcel): DrawableText {
                val id = parcel.readLong()
                // TextContent goes in through writeParcelable, so it comes back through
                // readParcelable with its class loader; a null result throws here.
                val text = parcel.readParcelable<TextContent>(TextContent::class.java.classLoader)!!
                val color = parcel.readInt()
                val textStyle = parcel.readInt()
                val horizontalMetrics = DrawableTextMetrics.CREATOR.createFromParcel(parcel)
                val verticalMetrics = DrawableTextMetrics.CREATOR.createFromParcel(parcel)
                return DrawableText(id, text, color, textStyle, horizontalMetrics, verticalMetrics)
            }

            override fun newArray(size: Int): Array<DrawableText?> = arrayOfNulls(size)
        }
    }
}
