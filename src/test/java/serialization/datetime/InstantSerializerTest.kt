/*
 * Round-trips values through the default Json codec with InstantSerializer and
 * DatePeriodSerializer. Each value is written as an ISO-8601 string and read back to an equal
 * value, and malformed or time-bearing text fails the read.
 */
package serialization.datetime

import kotlinx.datetime.DatePeriod
import kotlinx.datetime.Instant
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class InstantSerializerTest {

    @Test
    fun instantIsWrittenAsIsoTextInUtcAndReadBack() {
        val instant = Instant.parse("2024-03-05T10:15:30Z")
        val json = Json.encodeToString(InstantSerializer, instant)
        assertEquals("\"2024-03-05T10:15:30Z\"", json)
        assertEquals(instant, Json.decodeFromString(InstantSerializer, json))
    }

    @Test(expected = IllegalArgumentException::class)
    fun textThatIsNoInstantFailsTheRead() {
        // The test passes on any IllegalArgumentException that the read throws.
        Json.decodeFromString(InstantSerializer, "\"yesterday\"")
    }

    @Test
    fun datePeriodKeepsItsIsoTextAndRefusesTimeParts() {
        val json = Json.encodeToString(DatePeriodSerializer, DatePeriod(years = 1, months = 2, days = 3))
        assertEquals("\"P1Y2M3D\"", json)
        assertEquals(DatePeriod(years = 1, months = 2, days = 3), Json.decodeFromString(DatePeriodSerializer, json))
        try {
            // PT1H has only a time part, which a DatePeriod cannot hold, so the read must throw
            // SerializationException; reaching the next line fails the test.
            Json.decodeFromString(DatePeriodSerializer, "\"PT1H\"")
            throw AssertionError("a time-based period was accepted")
        } catch (expected: SerializationException) {
        }
    }
}
