package ui.textstate

import android.os.Parcel
import android.os.Parcelable

/**
 * A Parcelable.Creator that reads one object with create; arrays are plain arrays of nulls.
 */
inline fun <reified T> generateCreator(crossinline create: (Parcel) -> T): Parcelable.Creator<T> =
    object : Parcelable.Creator<T> {
        override fun createFromParcel(source: Parcel): T = create(source)

        override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
    }
