/*
 * Checks LocationComparator, which orders saved locations by their distance from a current
 * MLocation. Its integer argument chooses the direction: 0 puts the nearest first, 1 the farthest.
 * Three saved places at clearly different distances from the current point give one unambiguous
 * order. A null current location leaves the input order as it was.
 */
package app.distance

import android.location.Location
import app.location.LocationAddress
import app.location.PhotoPath
import app.location.SavedLocationData
import app.location.model.Gps
import app.location.model.MCoordinate
import app.location.model.MLatLng
import app.location.model.MLocation
import app.time.ReadDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationComparatorTest {

    /**
     * All coordinates share one fixed time, so only position can affect the order.
     */
    private val now = ReadDate.fromEpochMilliseconds(1700000000000L)

    private fun coordinate(latitude: Double, longitude: Double) = MCoordinate(MLatLng(latitude, longitude), now, null, Gps)

    /**
     * The id fills both of the first two fields. Apart from the coordinate, every other field is
     * null, false, empty or the shared time.
     */
    private fun saved(id: String, latitude: Double, longitude: Double) = SavedLocationData(
        id, id, PhotoPath(null, null), PhotoPath(null, null), false, now, null, null, null,
        coordinate(latitude, longitude), null, null, LocationAddress(null, null, null, null),
    )

    // Warsaw; Łódź is about 120 km away, Kraków about 250 km, Gdańsk about 280 km.
    private val here = MLocation(coordinate(52.23, 21.01), null, null, null, null, null, null, Location(""))
    /**
     * Listed in neither distance order, so each sort has to move items.
     */
    private val locations = listOf(saved("gdansk", 54.35, 18.65), saved("lodz", 51.76, 19.46), saved("krakow", 50.06, 19.94))

    @Test
    fun sortsByDistanceFromTheCurrentLocationBothWays() {
        assertEquals(listOf("lodz", "krakow", "gdansk"), locations.sortedWith(LocationComparator(here, 0)).map { it.id })
        assertEquals(listOf("gdansk", "krakow", "lodz"), locations.sortedWith(LocationComparator(here, 1)).map { it.id })
    }

    @Test
    fun withoutACurrentLocationTheOrderStays() {
        // sortedWith is stable, so treating all items as equal keeps this exact list. Equality
        // compares the whole data objects.
        assertEquals(locations, locations.sortedWith(LocationComparator(null, 0)))
    }
}
