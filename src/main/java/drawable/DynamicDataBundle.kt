/*
 * Parcelable group of DynamicData entries under a data list key, together with a CaptureMode. The
 * parcel layout is key, mode name, entry count, then each entry inline; createFromParcel mirrors
 * that order and rebuilds the list from the stored count.
 */
package drawable

import android.os.Parcel
import android.os.Parcelable

data class DynamicDataBundle(
    val dataListKey: String,
    val captureMode: CaptureMode,
    val dynamicDataList: ArrayList<DynamicData>
) : Parcelable {
    init {
        if (dataListKey.isBlank()) {
            throw IllegalArgumentException("key cannot be blank")
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(dataListKey)
            // The mode travels as its enum constant name, so reading depends on the constant names
            // matching on both sides.
            writeString(captureMode.name)
            writeInt(dynamicDataList.size)
            dynamicDataList.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DynamicDataBundle> = object : Parcelable.Creator<DynamicDataBundle> {
            override fun createFromParcel(parcel: Parcel): DynamicDataBundle {
                val dataListKey = parcel.readString()!!
                // valueOf throws IllegalArgumentException if the stored name matches no
                // CaptureMode constant.
                val captureMode = CaptureMode.valueOf(parcel.readString()!!)
                val size = parcel.readInt()
                val dynamicDataList = ArrayList<DynamicData>(size)
                repeat(size) {
                    dynamicDataList.add(DynamicData.CREATOR.createFromParcel(parcel))
                }
                return DynamicDataBundle(dataListKey, captureMode, dynamicDataList)
            }

            override fun newArray(size: Int): Array<DynamicDataBundle?> = arrayOfNulls(size)
        }
    }
}
