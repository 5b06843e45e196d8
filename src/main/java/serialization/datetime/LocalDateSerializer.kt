/*
 * Converts a LocalDate to and from ISO 8601 date text (year-month-day), held as a single STRING
 * primitive and read back with parse.
 */
package serialization.datetime

import kotlinx.datetime.LocalDate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LocalDateSerializer : KSerializer<LocalDate> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlinx.datetime.LocalDate", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: LocalDate) {
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): LocalDate {
        val dateTimePeriod = decoder.decodeString()
        // Text with a time part or an out-of-range month or day makes parse throw rather than
        // yield a value.
        val parsed = LocalDate.Companion.parse(dateTimePeriod)
        return parsed
    }
}
