/*
 * Compares the hand-written ExportDataSerializer with the generated ExportData.serializer() under
 * a Json that ignores unknown keys. Each serializer must read the other's output, and both must
 * write identical text. A record missing longitude must fail with SerializationException.
 */
package app.export2

import kotlinx.datetime.Instant
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ExportDataSerializerTest {

    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun readsBackWhatItWritesAndWhatTheExchangeFormatWrites() {
        val data = ExportData(
            latitude = 52.1, longitude = 21.0, name = "Home", saveDate = Instant.parse("2024-05-01T10:15:30Z"),
            altitude = 110.5, numberOfSatellites = 9, tags = "a;b",
            additionalData = buildJsonObject { put("k", JsonPrimitive(1)) },
        )
        val written = json.encodeToString(ExportDataSerializer, data)
        // Output of the custom serializer, read back by the custom serializer.
        assertEquals(data, json.decodeFromString(ExportDataSerializer, written))
        // Output of the generated serializer, read by the custom one.
        assertEquals(data, json.decodeFromString(ExportDataSerializer, json.encodeToString(ExportData.serializer(), data)))
        // The texts are identical, so key names and key order match.
        assertEquals(json.encodeToString(ExportData.serializer(), data), written)
    }

    @Test
    fun aRecordWithoutCoordinatesIsRejected() {
        assertThrows(SerializationException::class.java) {
            // ignoreUnknownKeys only skips extra keys; it does not excuse a missing required field
            // such as longitude.
            json.decodeFromString(ExportDataSerializer, """{"latitude":1.5,"name":"x"}""")
        }
    }
}
