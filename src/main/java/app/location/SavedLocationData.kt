/*
 * Defines the Parcelable form of a stored location, which shares the LocationData interface with
 * NewLocationData, so code typed against that interface takes either one; its ReadDate field needs
 * a custom parceler.
 */
package app.location

import android.os.Parcelable
import app.location.model.ReadDateParceler
import app.time.ReadDate
import app.location.model.MCoordinate
import app.location.model.MSatelliteInfo
import app.location.model.MValueWithAccuracy
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

/**
 * The class-level TypeParceler makes the Parcelize plugin write and read every ReadDate property,
 * here only saveDate, through ReadDateParceler.
 */
@Parcelize
@TypeParceler<ReadDate, ReadDateParceler>()
/**
 * A stored location: LocationData fields plus identity, photo paths, sync flag, tags and an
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
    override val satelliteInfo: MSatelliteInfo?,
    override val coordinate: MCoordinate,
    override val altitude: MValueWithAccuracy?,
    override val altitudeApi: Double?,
    override val address: LocationAddress
) : LocationData, Parcelable
