package app.location

import app.location.model.DistanceUnit
import app.location.model.UnitConverter
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.serializer

/**
 * The unit settings: coordinate format and the units of altitude, accuracy and distance. Sent to
 * the watch through [WearUnitsSerializer].
 */
@Serializable(with = WearUnitsSerializer::class)
data class WearUnits(
    val latLngType: UnitConverter,
    val altitudeType: DistanceUnit,
    val accuracyType: DistanceUnit,
    val distanceType: DistanceUnit,
) {

    /**
     * The form the serializer builds: bit i of [seen] tells that field i was read. A missing
     * field throws MissingFieldException.
     */
    constructor(
        seen: Int,
        latLngType: UnitConverter?,
        altitudeType: DistanceUnit?,
        accuracyType: DistanceUnit?,
        distanceType: DistanceUnit?,
    ) : this(
        checkSeen(seen, latLngType),
        altitudeType!!,
        accuracyType!!,
        distanceType!!,
    )

    companion object {
        /**
         * One serializer per field, in field order.
         */
        @Suppress("UNCHECKED_CAST")
        val unitSerializers: Array<KSerializer<Any?>> = arrayOf(
            serializer<UnitConverter>(),
            serializer<DistanceUnit>(),
            serializer<DistanceUnit>(),
            serializer<DistanceUnit>(),
        ) as Array<KSerializer<Any?>>

        @OptIn(InternalSerializationApi::class)
        private fun checkSeen(seen: Int, latLngType: UnitConverter?): UnitConverter {
            if (seen and 15 != 15) {
                throwMissingFieldException(seen, 15, WearUnitsSerializer.descriptor)
            }
            return latLngType!!
        }
    }
}
