package serialization.datetime

import kotlinx.datetime.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import util.ClosableUtils

/**
 * Stores an Instant as ISO 8601 text in UTC. Text that parse cannot read throws, failing
 * deserialization.
 */
object InstantSerializer : KSerializer<Instant> {
    override val descriptor: SerialDescriptor = ClosableUtils.createPrimitiveDescriptor("kotlinx.datetime.Instant")

    override fun serialize(encoder: Encoder, value: Instant) {
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): Instant {
        val dateTimePeriod = decoder.decodeString()
        val parsed = Instant.Companion.parse(dateTimePeriod)
        return parsed
    }
}
