/*
 * Parcelable style holding a name, a data list key and an ordered list of DrawableText entries,
 * and rejecting a blank name on construction. writeToParcel and CREATOR.createFromParcel must use
 * the same field order: id, name, key, a count, then each text written inline through its own
 * writeToParcel and read back with DrawableText.CREATOR.
 */
package drawable

import android.os.Parcel
import android.os.Parcelable

data class DrawableStyle(
    val id: Long,
    val name: String,
    val dataListKey: String,
    val drawableTexts: List<DrawableText>,
) : Parcelable {
    init {
        if (name.isBlank()) throw IllegalArgumentException("name cannot be blank")
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(dataListKey)
        // The count tells createFromParcel how many texts follow, so an empty list writes 0 and
        // reads back as an empty list.
        dest.writeInt(drawableTexts.size)
        drawableTexts.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DrawableStyle> = object : Parcelable.Creator<DrawableStyle> {
            override fun createFromParcel(parcel: Parcel): DrawableStyle {
                val id = parcel.readLong()
                val name = parcel.readString()!!
                val dataListKey = parcel.readString()!!
                val size = parcel.readInt()
                val drawableTexts = ArrayList<DrawableText>(size)
                repeat(size) {
                    drawableTexts.add(DrawableText.CREATOR.createFromParcel(parcel))
                }
                return DrawableStyle(id, name, dataListKey, drawableTexts)
            }

            override fun newArray(size: Int): Array<DrawableStyle?> = arrayOfNulls(size)
        }
    }
}
