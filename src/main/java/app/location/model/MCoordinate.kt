/*
 * Parcelable position fix holding a point, read time, optional accuracy and provider. Its ReadDate
 * is parcelled through ReadDateParceler as a serialized Instant.
 */
package app.location.model

import android.os.Parcel
import android.os.Parcelable
import app.time.ReadDate
import java.time.Instant
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

@Parcelize
@TypeParceler<ReadDate, ReadDateParceler>()
data class MCoordinate(
    val latLng: MLatLng,
    val readDate: ReadDate,
    val accuracy: Meters?,
    val provider: LocationInput,
) : Parcelable

/**
 * Parcels a [ReadDate] as its serialized [Instant].
 */
internal object ReadDateParceler : Parceler<ReadDate> {
    /**
     * A null or non-Instant value makes requireNotNull throw IllegalArgumentException, so this
     * must read exactly what write stores.
     */
    override fun create(parcel: Parcel): ReadDate =
        requireNotNull((parcel.readSerializable() as? Instant)?.let { ReadDate(it) })

    override fun ReadDate.write(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(instant)
    }
}
