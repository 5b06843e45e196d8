/*
 * Converts a LocalDateTime to and from ISO 8601 date-T-time text, held as a single STRING
 * primitive and read back with parse.
 */
package serialization.datetime

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LocalDateTimeSerializer : KSerializer<LocalDateTime> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlinx.datetime.LocalDateTime", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: LocalDateTime) {
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): LocalDateTime {
        val dateTimePeriod = decoder.decodeString()
        // No offset or zone belongs in the text; a trailing Z or offset, or malformed text, makes
        // parse throw.
        val parsed = LocalDateTime.Companion.parse(dateTimePeriod)
        return parsed
    }
}
