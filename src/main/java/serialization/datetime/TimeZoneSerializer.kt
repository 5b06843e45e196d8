package serialization.datetime

import kotlinx.datetime.TimeZone
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import util.ClosableUtils

/**
 * Stores a TimeZone by its id, for example "UTC" or "Europe/Berlin". TimeZone.of throws for an
 * unknown id.
 */
object TimeZoneSerializer : KSerializer<TimeZone> {
    override val descriptor: SerialDescriptor = ClosableUtils.createPrimitiveDescriptor("kotlinx.datetime.TimeZone")

    override fun serialize(encoder: Encoder, value: TimeZone) {
        encoder.encodeString(value.id)
    }

    override fun deserialize(decoder: Decoder): TimeZone = TimeZone.of(decoder.decodeString())
}
