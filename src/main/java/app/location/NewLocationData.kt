package app.location

import android.os.Parcelable
import app.location.model.Coordinate
import app.location.model.SatelliteInfo
import app.location.model.ValueWithAccuracy
import kotlinx.parcelize.Parcelize

/**
 * Freshly read provider state: the same ProviderState fields as SavedLocationData, with no id,
 * name, photos or save date.
 */
@Parcelize
data class NewLocationData(
    override val coordinate: Coordinate,
    override val altitude: ValueWithAccuracy?,
    override val altitudeApi: Double?,
    override val address: LocationAddress,
    override val satelliteInfo: SatelliteInfo?
) : ProviderState, Parcelable
