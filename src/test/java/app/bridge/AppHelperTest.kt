/*
 * Checks how AppHelper turns track points and waypoints into display strings, using a real
 * LocationFormatter on the test context. Points are built at given coordinates with fixed speed,
 * bearing and accuracy values. The units helper defaults to decimal degrees, metres for altitude,
 * kilometres and km/h, and each test changes only the unit it checks.
 */
package app.bridge

import android.content.Context
import android.location.Location
import androidx.test.core.app.ApplicationProvider
import app.location.PhotoPath
import app.location.format.LocationFormatter
import app.location.model.DistanceUnit
import app.location.model.Gps
import app.location.model.MCoordinate
import app.location.model.MLatLng
import app.location.model.MLocation
import app.location.model.MSatelliteInfo
import app.location.model.MValueWithAccuracy
import app.location.model.UnitConverter
import app.time.ReadDate
import geo.TargetLocation
import model.Address
import model.MeasurementUnits
import model.SpeedUnit
import model.TrackPoint
import model.Waypoint
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppHelperTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The helper receives the context and a LocationFormatter through its config and handle
     * properties before any format call.
     */
    private val helper = AppHelper().apply {
        config = context
        handle = LocationFormatter(context)
    }

    private fun units(format: UnitConverter = UnitConverter.Default, altitude: DistanceUnit = DistanceUnit.Meter) =
        MeasurementUnits(format, altitude, DistanceUnit.Kilometer, SpeedUnit.KilometersPerHour)

    /**
     * Time 0, accuracy 5 and the Gps source. The values 10.0 and 100.0 come out below as a speed
     * of 36.0 km/h (10 × 3.6) and a bearing of 100° E.
     */
    private fun fix(latitude: Double, longitude: Double) = MLocation(
        MCoordinate(MLatLng(latitude, longitude), ReadDate.fromEpochMilliseconds(0), 5.0, Gps),
        null, null, MValueWithAccuracy(10.0, null), MValueWithAccuracy(100.0, null), null, null, Location("gps"),
    )

    /**
     * Open so that Saved can add the waypoint fields; every accessor returns its constructor
     * value, and satellite counts are always null.
     */
    private open class Point(
        val fix: MLocation?,
        val altitude: Number? = null,
        val elevation: MValueWithAccuracy? = null,
        val address: Address? = null,
    ) : TrackPoint {
        override fun fix() = fix
        override fun altitude() = altitude
        override fun elevation() = elevation
        override fun address() = address
        override fun counts(): MSatelliteInfo? = null
    }

    private class Saved(fix: MLocation?) : Point(fix), Waypoint {
        override val name = "Home"
        override val description = "Front door"
        /**
         * 1500.0 is shown as "1.5 km" when the distance unit is kilometres.
         */
        override val radius: Number = 1500.0
        override val photo: PhotoPath? = null
        override val preview: PhotoPath? = null
    }

    @Test
    fun coordinatesAndTheirLabelsFollowTheCoordinateFormat() {
        val point = Point(fix(40.705704, -73.99636))

        val degrees = helper.formatLocation(point, units())
        assertEquals(listOf("40.705704", "-73.996360", "Latitude", "Longitude", "LAT", "LON"),
            with(degrees) { listOf(primary, secondary, primaryLabel, secondaryLabel, primaryHeader, secondaryHeader) })

        val utm = helper.formatLocation(point, units(UnitConverter.UTM))
        // The UTM values carry the zone 18T, and the headers come as N, E while the labels read
        // Easting, Northing.
        assertEquals(listOf("18T 584783", "18T 4506573", "Easting", "Northing", "N", "E"),
            with(utm) { listOf(primary, secondary, primaryLabel, secondaryLabel, primaryHeader, secondaryHeader) })
    }

    @Test
    fun altitudeIsInTheAltitudeUnitWithItsSideOfSeaLevel() {
        val fix = fix(0.0, 0.0)
        // -12.0 m is 39.37 ft, rounded to 39.4, and the negative sign becomes the b.s.l suffix.
        assertEquals("39.4 ft b.s.l", helper.formatLocation(Point(fix, altitude = -12.0), units(altitude = DistanceUnit.Foot)).altitude)
        // Without a measured altitude the looked-up elevation is shown.
        assertEquals("100.0 m a.s.l", helper.formatLocation(Point(fix, elevation = MValueWithAccuracy(100.0, null)), units()).altitude)
        // With neither a measured altitude nor a looked-up elevation, the field is a dash.
        assertEquals("-", helper.formatLocation(Point(fix), units()).altitude)
    }

    @Test
    fun speedBearingAddressAndWaypointFieldsAreShownInTheSettingsUnits() {
        val address = Address("Main St", null, "North", null)
        val point = helper.formatLocation(Point(fix(0.0, 0.0), address = address), units())
        // The address skips its null parts and joins the rest with ", ". A plain point shows
        // "Unknown" for its name and "-" for its radius.
        assertEquals(listOf("36.0 km/h", "100° E", "Main St, North", "Unknown", "-"),
            with(point) { listOf(speed, bearing, fullAddress, name, radius) })

        val saved = helper.formatLocation(Saved(fix(0.0, 0.0)), units())
        assertEquals(listOf("Home", "1.5 km", "Front door"), with(saved) { listOf(name, radius, description) })
    }

    @Test
    fun distanceToTheTargetIsInTheDistanceUnit() {
        val point = Point(fix(0.0, 1.0))
        // One degree of longitude at the equator is about 111.3 km; with no target location the
        // distance is a dash.
        assertEquals("111.3 km", helper.formatWithDistance(point, TargetLocation(fix(0.0, 0.0)), units()).distance)
        assertEquals("-", helper.formatWithDistance(point, TargetLocation(null), units()).distance)
    }
}
