/*
 * Converts a LocalTime to and from ISO 8601 time text, held as a single STRING primitive and read
 * back with parse.
 */
package serialization.datetime

import kotlinx.datetime.LocalTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LocalTimeSerializer : KSerializer<LocalTime> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlinx.datetime.LocalTime", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: LocalTime) {
        // toString drops zero seconds, so a time at minute precision is written as hours and
        // minutes only; parse accepts that shorter form.
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): LocalTime {
        val dateTimePeriod = decoder.decodeString()
        val parsed = LocalTime.Companion.parse(dateTimePeriod)
        return parsed
    }
}
