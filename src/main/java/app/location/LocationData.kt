package app.location

import android.os.Parcelable
import app.location.model.MCoordinate
import app.location.model.MSatelliteInfo
import app.location.model.MValueWithAccuracy

/**
 * A read location, either freshly read ([NewLocationData]) or stored ([SavedLocationData]).
 * Callers that name it DrawInput or ProviderState mean this type.
 */
interface LocationData : Parcelable {
    val coordinate: MCoordinate
    val altitude: MValueWithAccuracy?
    val altitudeApi: Double?
    val address: LocationAddress
    val satelliteInfo: MSatelliteInfo?
}
