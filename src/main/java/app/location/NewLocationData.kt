package app.location

import android.os.Parcelable
import app.location.model.MCoordinate
import app.location.model.MSatelliteInfo
import app.location.model.MValueWithAccuracy
import kotlinx.parcelize.Parcelize

/**
 * Freshly read provider state: the same LocationData fields as SavedLocationData, with no id,
 * name, photos or save date.
 */
@Parcelize
data class NewLocationData(
    override val coordinate: MCoordinate,
    override val altitude: MValueWithAccuracy?,
    override val altitudeApi: Double?,
    override val address: LocationAddress,
    override val satelliteInfo: MSatelliteInfo?
) : LocationData, Parcelable
