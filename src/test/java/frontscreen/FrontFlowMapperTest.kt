/*
 * Checks FrontFlowMapper's two forms. One maps a location and units to LocationViewState strings;
 * the other maps a location and the current instant to TimerViewState. The number and type given
 * select the form. Units come either from a settings snapshot passed through DateFlowMapper or
 * from the all-metre WearUnits, which leaves coordinates in plain decimal.
 */
package frontscreen

import android.app.Application
import android.location.Address
import android.location.Location
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import app.datastore.PreferencesSnapshot
import app.download.AppSettings
import app.location.WearUnits
import app.location.model.DistanceUnit
import app.location.model.Gps
import app.location.model.MAddress
import app.location.model.MCoordinate
import app.location.model.MLatLng
import app.location.model.MLocation
import app.location.model.MValueWithAccuracy
import app.location.model.UnitConverter
import app.time.ReadDate
import java.util.Locale
import kotlinx.datetime.Instant
import mappers.DateFlowMapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import t4.AppLifecycleManager

@RunWith(RobolectricTestRunner::class)
class FrontFlowMapperTest {

    /**
     * Every fix carries this time, so the timer expectations count from 10:00:00 that day.
     */
    private val fixTime = java.time.Instant.parse("2026-05-01T10:00:00Z")

    /**
     * Only altitude, accuracy, address and looked-up elevation vary; the coordinate is always the
     * same point.
     */
    private fun location(altitude: Double?, accuracy: Double?, address: MAddress? = null, altitudeApi: Double? = null) = MLocation(
        coordinate = MCoordinate(MLatLng(40.689247, -74.044502), ReadDate(fixTime), accuracy, Gps),
        altitude = altitude?.let { MValueWithAccuracy(it, null) },
        altitudeApi = altitudeApi,
        speed = null,
        bearing = null,
        address = address,
        satelliteInfo = null,
        legacyLocation = Location("gps"),
    )

    private val meters = WearUnits(UnitConverter.Default, DistanceUnit.Meter, DistanceUnit.Meter, DistanceUnit.Meter)

    private fun locationState(location: MLocation?, units: WearUnits) =
        FrontFlowMapper<LocationViewState>(0)(location, units)

    private fun timerState(location: MLocation?, now: String) =
        FrontFlowMapper<TimerViewState>(1)(location, Instant.parse(now))

    @Test
    fun showsTheLocationInTheCoordinateFormatAndUnitsFromTheSettings() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        // The app id meta-data is put on the package info and a new AppLifecycleManager installed
        // before the settings are read.
        shadowOf(application.packageManager)
            .getInternalMutablePackageInfo(application.packageName)
            .applicationInfo!!.metaData = Bundle().apply {
                putString("com.quanoria.android.apps.lifecycle.manager.lib.android.APP_ID", "test-app")
            }
        AppLifecycleManager.instance = AppLifecycleManager(application)
        // Coordinate format 1 is DMS; unit 4 is Foot, read for altitude from its key.
        val settings = DateFlowMapper(20)(PreferencesSnapshot(mapOf(
            AppSettings.coordinateFormatKey.name to "1",
            AppSettings.accuracyUnitKey.name to "4",
        )))

        val state = locationState(location(altitude = 93.0, accuracy = 5.0), settings)

        // Worked: 0.689247° × 60 = 41.3548', and 0.3548' × 60 = 21.29". Longitude 0.044502° × 60 =
        // 2.6701', then 0.6701' × 60 = 40.21", with W for the negative sign.
        assertEquals("N 40°41'21.29\"", state.latitude)
        assertEquals("W 74°2'40.21\"", state.longitude)
        // 93 m / 0.3048 = 305.1 ft, while the accuracy stays in metres.
        assertEquals("305.1 ft a.s.l", state.altitude)
        assertEquals("±5.0 m", state.accuracy)
        // With the metre units the decimal coordinates come through as given.
        assertEquals(
            LocationViewState("40.689247", "-74.044502", "93.0 m a.s.l", "±5.0 m", null),
            locationState(location(altitude = 93.0, accuracy = 5.0), meters),
        )
    }

    @Test
    fun leavesOutWhatTheFixDoesNotHave() {
        val state = locationState(location(altitude = null, accuracy = null), meters)

        // A missing altitude or accuracy becomes null, not an empty string.
        assertEquals(LocationViewState("40.689247", "-74.044502", null, null, null), state)
    }

    @Test
    fun altitudeFallsBackToTheLookedUpElevationAndTellsBelowSeaLevel() {
        // With no device altitude, the looked-up 12 m is shown. A device altitude of -28 wins over
        // it and is shown as 28 m with b.s.l.
        assertEquals("12.0 m a.s.l", locationState(location(altitude = null, accuracy = null, altitudeApi = 12.0), meters).altitude)
        assertEquals("28.0 m b.s.l", locationState(location(altitude = -28.0, accuracy = null, altitudeApi = 12.0), meters).altitude)
    }

    @Test
    fun showsTheGeocodersAddressLine() {
        val address = Address(Locale.US).apply { setAddressLine(0, "Liberty Island, New York, NY 10004") }
        val mAddress = MAddress("US", "NY", "New York", "10004", null, null, address)

        val state = locationState(location(altitude = 93.0, accuracy = 5.0, address = mAddress), meters)

        assertEquals("Liberty Island, New York, NY 10004", state.address)
    }

    @Test
    fun showsNothingBeforeTheFirstLocation() {
        assertEquals(LocationViewState(null, null, null, null, null), locationState(null, meters))
        // Before any fix, the timer holds null rather than zero.
        assertEquals(TimerViewState(null), timerState(null, "2026-05-01T10:00:42Z"))
    }

    @Test
    fun timerCountsWholeSecondsSinceTheFix() {
        val fix = location(altitude = null, accuracy = null)

        // 42.9 s is cut down to 42, not rounded to 43.
        assertEquals(TimerViewState(42), timerState(fix, "2026-05-01T10:00:42.900Z"))
        // A fix stamped ahead of the clock counts as just read.
        assertEquals(TimerViewState(0), timerState(fix, "2026-05-01T09:59:58Z"))
    }
}
