/*
 * Converts a DateTimePeriod to and from its ISO 8601 period text, held as a single STRING
 * primitive and read back with parse.
 */
package serialization.datetime

import kotlinx.datetime.DateTimePeriod
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DateTimePeriodSerializer : KSerializer<DateTimePeriod> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlinx.datetime.DateTimePeriod", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: DateTimePeriod) {
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): DateTimePeriod {
        val dateTimePeriod = decoder.decodeString()
        // Date-only text such as P1D and mixed text such as P1DT2H both parse; malformed text
        // throws from parse itself, not as a SerializationException.
        val parsed = DateTimePeriod.Companion.parse(dateTimePeriod)
        return parsed
    }
}
