/*
 * Converts a DatePeriod to and from its ISO 8601 period text, declared as one STRING primitive so
 * formats write it as a single string value.
 */
package serialization.datetime

import kotlinx.datetime.DatePeriod
import kotlinx.datetime.DateTimePeriod
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DatePeriodSerializer : KSerializer<DatePeriod> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlinx.datetime.DatePeriod", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: DatePeriod) {
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): DatePeriod {
        // Parsing goes through DateTimePeriod, which yields a DatePeriod only when the text has no
        // time part: P1Y2M passes, while PT1H parses but is rejected with a
        // SerializationException.
        when (val parsed = DateTimePeriod.Companion.parse(decoder.decodeString())) {
            !is DatePeriod -> throw SerializationException("$parsed is not a date-based period")
            else -> return parsed
        }
    }
}
