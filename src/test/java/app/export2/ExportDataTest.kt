/*
 * Checks the JSON keys used for the two dates. The properties saveDate and locationReadDate are
 * written as "saveTime" and "locationReadTime". Reading "locationReadTime" fills locationReadDate.
 */
package app.export2

import kotlinx.datetime.Instant
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ExportDataTest {

    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun datesUseTheExchangeKeys() {
        val readDate = Instant.parse("2024-05-01T10:15:30Z")
        val element = json.encodeToJsonElement(
            ExportData.serializer(),
            ExportData(latitude = 1.5, longitude = 2.5, saveDate = readDate, locationReadDate = readDate),
        ).jsonObject
        assertTrue(element.containsKey("saveTime"))
        assertTrue(element.containsKey("locationReadTime"))

        val decoded = json.decodeFromString(
            ExportData.serializer(),
            """{"latitude":1.5,"longitude":2.5,"locationReadTime":"2024-05-01T10:15:30Z"}""",
        )
        assertEquals(readDate, decoded.locationReadDate)
    }
}
