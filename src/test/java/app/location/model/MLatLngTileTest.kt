package app.location.model

import org.junit.Assert.assertEquals
import org.junit.Test

class MLatLngTileTest {

    @Test
    fun tileIsNamedByItsSouthWestCorner() {
        assertEquals(MLatLngTile(true, 45, false, 1), MLatLngTile.createByLatLng(MLatLng(45.5, -0.5)))
        assertEquals(MLatLngTile(false, 10, true, 10), MLatLngTile.createByLatLng(MLatLng(-9.5, 10.2)))
    }
}
