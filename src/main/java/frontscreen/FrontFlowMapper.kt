package frontscreen

import app.location.WearUnits
import app.location.model.DistanceUnit
import app.location.model.MLocation
import app.location.model.convert
import app.location.model.format
import kotlin.math.abs
import kotlinx.datetime.Instant

/**
 * Combines the current location (null before the first one) with a second value into a view state
 * of the home screen. Kind 0: with the unit settings, into a [LocationViewState]. Kind 1: with the
 * current time, into a [TimerViewState].
 */
class FrontFlowMapper<T>(private val kind: Int) : (MLocation?, Any) -> T {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(location: MLocation?, value: Any): T = when (kind) {
        0 -> locationViewState(location, value as WearUnits)
        else -> timerViewState(location, value as Instant)
    } as T

    private fun locationViewState(location: MLocation?, units: WearUnits): LocationViewState {
        if (location == null) {
            return LocationViewState(null, null, null, null, null)
        }
        val coordinates = units.latLngType.convert(location.coordinate.latLng)
        return LocationViewState(
            latitude = coordinates.latitude,
            longitude = coordinates.longitude,
            altitude = (location.altitude?.value ?: location.altitudeApi)?.let { formatAltitude(it, units.altitudeType) },
            accuracy = location.coordinate.accuracy?.let { "±" + formatLength(it, units.accuracyType) },
            address = location.address?.legacyAddress?.getAddressLine(0),
        )
    }

    /**
     * A fix read ahead of this clock counts as 0 s old.
     */
    private fun timerViewState(location: MLocation?, now: Instant): TimerViewState {
        val readAt = location?.coordinate?.readDate?.toEpochMillis() ?: return TimerViewState(null)
        return TimerViewState(((now.toEpochMilliseconds() - readAt) / 1000L).coerceAtLeast(0L))
    }

    /**
     * Without a measured altitude, the elevation looked up for the point (altitudeApi) is shown.
     * Only the magnitude is printed; the suffix tells above or below sea level, and 0 counts as
     * above.
     */
    private fun formatAltitude(meters: Double, unit: DistanceUnit): String =
        formatLength(abs(meters), unit) + if (meters >= 0) " a.s.l" else " b.s.l"

    /** [meters] in [unit], with one decimal and the unit's symbol. */
    private fun formatLength(meters: Double, unit: DistanceUnit): String = unit.format(meters, true)
}
