/*
 * Round-trips WearUnits through WearUnitsSerializer with kotlinx.serialization Json, which pins
 * the exact field names and enum spellings that the watch reads. It also checks that decoding
 * fails when one of the four unit fields is missing.
 */
package app.location

import app.location.model.DistanceUnit
import app.location.model.UnitConverter
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class WearUnitsTest {

    @Test
    fun unitsSentToTheWatchReadBackTheSame() {
        val units = WearUnits(UnitConverter.DMS, DistanceUnit.Foot, DistanceUnit.Meter, DistanceUnit.Mile)
        val text = Json.encodeToString(WearUnitsSerializer, units)
        assertEquals(
            """{"latLngType":"DMS","altitudeType":"Foot","accuracyType":"Meter","distanceType":"Mile"}""",
            text
        )
        assertEquals(units, Json.decodeFromString(WearUnitsSerializer, text))
    }

    @Test(expected = MissingFieldException::class)
    fun aMissingUnitIsRejected() {
        // distanceType is left out, so decoding throws MissingFieldException rather than falling
        // back to a default.
        Json.decodeFromString(WearUnitsSerializer, """{"latLngType":"DD","altitudeType":"Foot","accuracyType":"Meter"}""")
    }
}
