package app.elevation

import android.os.Parcel
import android.os.Parcelable
import app.location.model.LatLng2
import app.parcel.ParcelCreator

data class ElevationDataState(
    val orientation: Double,
    val startLatLng: LatLng2,
    val endLatLng: LatLng2
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = ParcelCreator(13)
    }

    /**
     * No file descriptors are written.
     */
    override fun describeContents() = 0
    /**
     * Write order must match the order CREATOR reads: orientation, start, end.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeDouble(orientation)
        writeParcelable(startLatLng, flags)
        writeParcelable(endLatLng, flags)
    }
}
