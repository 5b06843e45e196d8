/*
 * Tests MLatLngTile, a tile named by the south-west corner of a point with hemisphere flags and
 * whole-degree magnitudes, and its text form such as N45W001 in both directions.
 */
package app.location.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class MLatLngTileTest {

    @Test
    fun tileIsNamedByItsSouthWestCorner() {
        // The corner is the floor of each coordinate, so 45.5 gives 45 and -0.5 gives -1, which is
        // stored as west 1.
        assertEquals(MLatLngTile(true, 45, false, 1), MLatLngTile.createByLatLng(MLatLng(45.5, -0.5)))
        // -9.5 floors to -10, so the tile is S10 and not S09.
        assertEquals(MLatLngTile(false, 10, true, 10), MLatLngTile.createByLatLng(MLatLng(-9.5, 10.2)))
    }

    @Test
    fun tileNameRoundTripsWithHemispheresAndPadding() {
        val tile = MLatLngTile(true, 45, false, 1)
        // Latitude is padded to two digits and longitude to three.
        assertEquals("N45W001", tile.serialize())
        assertEquals(tile, MLatLngTile.deserialize("N45W001"))
        assertEquals("S09E010", MLatLngTile(false, 9, true, 10).serialize())
        assertEquals(MLatLngTile(false, 9, true, 10), MLatLngTile.deserialize("S09E010"))
    }

    @Test
    fun otherNamesAreRejected() {
        // Only the bare tile text is accepted, so a file extension is refused.
        assertThrows(IllegalArgumentException::class.java) { MLatLngTile.deserialize("N45W001.hgt") }
        assertThrows(IllegalArgumentException::class.java) { MLatLngTile.deserialize("X45W001") }
        // 91 is refused as a latitude.
        assertThrows(IllegalArgumentException::class.java) { MLatLngTile.deserialize("N91E000") }
    }
}
