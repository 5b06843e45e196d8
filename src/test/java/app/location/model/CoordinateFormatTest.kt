package app.location.model

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Reference values worked out independently with the Snyder (USGS) series for transverse
 * Mercator on WGS84: Eiffel Tower 48.8582, 2.2945 is E 448251.8, N 5411932.7 in zone 31;
 * Sydney -33.8688, 151.2093 is E 334368.6, N 6250948.3 (false northing included) in zone 56.
 */
class CoordinateFormatTest {
    private val paris = MLatLng(48.8582, 2.2945)
    private val sydney = MLatLng(-33.8688, 151.2093)

    @Test
    fun degreeFormatsCarryHemisphereAndSexagesimalParts() {
        assertEquals(MLatLngString("48.858200", "2.294500"), UnitConverter.Default.convert(paris))
        assertEquals(MLatLngString("N 48.858200°", "E 2.294500°"), UnitConverter.DD.convert(paris))
        // 0.8582° = 51.492' ; 0.2945° = 17.67'
        assertEquals(MLatLngString("N 48°51.4920'", "E 2°17.6700'"), UnitConverter.DDM.convert(paris))
        // 51.492' = 51' 29.52" ; 0.8688° = 52' 7.68" ; 0.2093° = 12' 33.48"
        assertEquals(MLatLngString("N 48°51'29.52\"", "E 2°17'40.20\""), UnitConverter.DMS.convert(paris))
        assertEquals(MLatLngString("S 33°52'7.68\"", "E 151°12'33.48\""), UnitConverter.DMS.convert(sydney))
        assertEquals(MLatLngString("S 33.868800°", "W 0.500000°"), UnitConverter.DD.convert(MLatLng(-33.8688, -0.5)))
    }

    @Test
    fun roundingCarriesIntoTheNextUnit() {
        // 10.999999° is 10° 59' 59.9964", which rounds to 11° 0' 0.00" and not to 60.00".
        assertEquals(MLatLngString("N 11°0'0.00\"", "E 0°0'0.00\""), UnitConverter.DMS.convert(MLatLng(10.999999, 0.0)))
        assertEquals(MLatLngString("N 11°0.0000'", "E 0°0.0000'"), UnitConverter.DDM.convert(MLatLng(10.9999999, 0.0)))
    }

    @Test
    fun utmGivesZoneBandEastingAndNorthing() {
        assertEquals(MLatLngString("31U 448252", "31U 5411933"), UnitConverter.UTM.convert(paris))
        // South of the equator the northing includes the 10 000 km false northing.
        assertEquals(MLatLngString("56H 334369", "56H 6250948"), UnitConverter.UTM.convert(sydney))
        // On a central meridian the easting is exactly 500 000 m.
        assertEquals(MLatLngString("31N 500000", "31N 0"), UnitConverter.UTM.convert(MLatLng(0.0, 3.0)))
        // Southwest Norway lies in the widened zone 32V although 5°E is in zone 31 elsewhere.
        assertEquals("32V", UnitConverter.UTM.convert(MLatLng(60.0, 5.0)).latitude.substringBefore(' '))
    }

    @Test
    fun mgrsGivesTheHundredKilometreSquareAndTruncatedMetres() {
        // Zone 31 columns run A..H (448 km -> D); rows start at A in odd zones (5411 km -> 54 mod 20 -> Q).
        assertEquals(MLatLngString("31U DQ 48251", "31U DQ 11932"), UnitConverter.MGRS.convert(paris))
        // Zone 56 columns run J..R (334 km -> L); rows start at F in even zones (62 mod 20 + 5 -> H).
        assertEquals(MLatLngString("56H LH 34368", "56H LH 50948"), UnitConverter.MGRS.convert(sydney))
    }
}
