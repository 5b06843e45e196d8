/*
 * Converts an Instant to and from its ISO 8601 text, held as a single STRING primitive; toString
 * output is what parse reads back.
 */
package serialization.datetime

import kotlinx.datetime.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object InstantSerializer : KSerializer<Instant> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlinx.datetime.Instant", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Instant) {
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): Instant {
        val dateTimePeriod = decoder.decodeString()
        // The text must carry a UTC offset or Z suffix; parse throws on a local time without one
        // or on malformed input.
        val parsed = Instant.Companion.parse(dateTimePeriod)
        return parsed
    }
}
