package app.location

import android.os.Parcelable
import app.date.ReadDate
import app.date.ReadDateParceler
import app.location.model.Coordinate
import app.location.model.SatelliteInfo
import app.location.model.ValueWithAccuracy
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

@Parcelize
@TypeParceler<ReadDate, ReadDateParceler>()
/**
 * A stored location: ProviderState fields plus identity, photo paths, sync flag, tags and an
 * optional notification radius.
 */
data class SavedLocationData(
    val id: String,
    val name: String?,
    val clearPhotoPath: PhotoPath,
    val photoPath: PhotoPath,
    val synced: Boolean,
    val saveDate: ReadDate,
    val tags: String?,
    val notificationRadius: Double?,
    override val satelliteInfo: SatelliteInfo?,
    override val coordinate: Coordinate,
    override val altitude: ValueWithAccuracy?,
    override val altitudeApi: Double?,
    override val address: LocationAddress
) : ProviderState, Parcelable
