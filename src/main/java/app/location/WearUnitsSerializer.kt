/*
 * Serializes WearUnits by hand with kotlinx.serialization, sending each of its four unit fields
 * through the entry of WearUnits.unitSerializers at the same index. serialize writes elements 0 to
 * 3 in fixed order. deserialize accepts them in any order the decoder reports, records which ones
 * arrived in a bit mask, and hands that mask to a WearUnits constructor. GeneratedSerializer and
 * PluginGeneratedSerialDescriptor are internal to the library, hence the visibility suppression
 * and opt-in.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.location

import app.location.model.DistanceUnit
import app.location.model.UnitConverter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object WearUnitsSerializer : GeneratedSerializer<WearUnits> {
    /**
     * The serial name is a fixed string, independent of this class's package. Each addElement
     * passes false for optional, so all four elements are declared required. Element order here
     * fixes the indices used everywhere below.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.melralor.gps.location.model.data.WearUnits", this, 4).apply {
            addElement("latLngType", false)
            addElement("altitudeType", false)
            addElement("accuracyType", false)
            addElement("distanceType", false)
        }

    /**
     * Position i must hold the same serializer that serialize and deserialize use for element i.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        WearUnits.unitSerializers[0],
        WearUnits.unitSerializers[1],
        WearUnits.unitSerializers[2],
        WearUnits.unitSerializers[3]
    )

    /**
     * Each field is written with its element index and matching serializer, so the output always
     * contains all four elements.
     */
    override fun serialize(encoder: Encoder, value: WearUnits) {
        encoder.run {
            beginStructure(descriptor).apply {
                encodeSerializableElement(
                    descriptor,
                    0,
                    WearUnits.unitSerializers[0],
                    value.latLngType
                )
                encodeSerializableElement(
                    descriptor,
                    1,
                    WearUnits.unitSerializers[1],
                    value.altitudeType
                )
                encodeSerializableElement(
                    descriptor,
                    2,
                    WearUnits.unitSerializers[2],
                    value.accuracyType
                )
                encodeSerializableElement(
                    descriptor,
                    3,
                    WearUnits.unitSerializers[3],
                    value.distanceType
                )
                // Closes the composite opened by beginStructure; it must come after the last
                // element.
                endStructure(descriptor)
            }
        }
    }

    override fun deserialize(decoder: Decoder): WearUnits {
        return decoder.run {
            // Each field starts null and stays null if its element never appears in the input.
            var latLngType: UnitConverter? = null
            var altitudeType: DistanceUnit? = null
            var accuracyType: DistanceUnit? = null
            var distanceType: DistanceUnit? = null
            // bit mask of the fields that were read
            var seen = 0

            beginStructure(descriptor).apply {
                loop@ while (true) {
                    // Loops until DECODE_DONE because formats may deliver elements in any order or
                    // skip some. An index outside 0 to 3 raises UnknownFieldException.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            // The previous value is passed as the old value, so a repeated index
                            // simply overwrites it. The cast fails with ClassCastException if
                            // unitSerializers[0] yields another type; the same holds for the casts
                            // below.
                            latLngType =
                                decodeSerializableElement(
                                    descriptor,
                                    0,
                                    WearUnits.unitSerializers[0],
                                    latLngType
                                ) as UnitConverter?
                            seen = seen or 1
                        }
                        1 -> {
                            altitudeType =
                                decodeSerializableElement(
                                    descriptor,
                                    1,
                                    WearUnits.unitSerializers[1],
                                    altitudeType
                                ) as DistanceUnit?
                            seen = seen or 2
                        }
                        2 -> {
                            accuracyType =
                                decodeSerializableElement(
                                    descriptor,
                                    2,
                                    WearUnits.unitSerializers[2],
                                    accuracyType
                                ) as DistanceUnit?
                            seen = seen or 4
                        }
                        3 -> {
                            distanceType =
                                decodeSerializableElement(
                                    descriptor,
                                    3,
                                    WearUnits.unitSerializers[3],
                                    distanceType
                                ) as DistanceUnit?
                            seen = seen or 8
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
                // Closes the structure once the decoder reports no more elements.
                endStructure(descriptor)
            }
            // Any field may still be null here. For example, input holding only elements 0 and 3
            // gives seen = 1 or 8 = 9, with altitudeType and accuracyType left null.
            WearUnits(seen, latLngType, altitudeType, accuracyType, distanceType)
        }
    }
}
