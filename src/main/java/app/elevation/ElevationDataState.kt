/*
 * Carries an orientation and a start and end coordinate across a Parcel.
 */
package app.elevation

import android.os.Parcel
import android.os.Parcelable
import app.location.model.MLatLng

data class ElevationDataState(
    val orientation: Double,
    val startLatLng: MLatLng,
    val endLatLng: MLatLng
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ElevationDataState> {
            // Fields are read in the same order writeToParcel writes them; a null coordinate makes
            // requireNotNull throw IllegalArgumentException.
            override fun createFromParcel(source: Parcel) = ElevationDataState(
                source.readDouble(),
                requireNotNull(source.readParcelable(MLatLng::class.java.classLoader)),
                requireNotNull(source.readParcelable(MLatLng::class.java.classLoader)),
            )

            override fun newArray(size: Int) = arrayOfNulls<ElevationDataState>(size)
        }
    }

    override fun describeContents() = 0
    /**
     * Reordering these writes without changing createFromParcel to match would misread the fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeDouble(orientation)
        writeParcelable(startLatLng, flags)
        writeParcelable(endLatLng, flags)
    }
}
