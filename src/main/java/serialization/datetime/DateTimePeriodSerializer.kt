package serialization.datetime

import kotlinx.datetime.DateTimePeriod
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import util.ClosableUtils

/**
 * Stores a DateTimePeriod as ISO 8601 text, for example "P1DT2H". Malformed text makes parse throw
 * rather than return null.
 */
object DateTimePeriodSerializer : KSerializer<DateTimePeriod> {
    override val descriptor: SerialDescriptor = ClosableUtils.createPrimitiveDescriptor("kotlinx.datetime.DateTimePeriod")

    override fun serialize(encoder: Encoder, value: DateTimePeriod) {
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): DateTimePeriod {
        val dateTimePeriod = decoder.decodeString()
        val parsed = DateTimePeriod.Companion.parse(dateTimePeriod)
        return parsed
    }
}
