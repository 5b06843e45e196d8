/*
 * Converts ExportData to and from any kotlinx.serialization format as a structure of 22 indexed
 * elements. The descriptor fixes each element's name, its index and whether it may be absent.
 * childSerializers, serialize and deserialize all address elements by those same indices, so the
 * four must change together. serialize always writes latitude and longitude, and writes the rest
 * only when they are set or when the format asks for defaults. deserialize accepts elements in any
 * order, records each index it has seen in a bit mask, fails if either coordinate is missing, and
 * fills every other absent element with null or JsonNull.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.export2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonElementSerializer
import kotlinx.serialization.json.JsonNull
import serialization.datetime.InstantSerializer
import kotlinx.datetime.Instant
import kotlinx.serialization.internal.throwMissingFieldException

public object ExportDataSerializer : GeneratedSerializer<ExportData> {
    /**
     * Element names are the keys that appear in encoded output and that input must use. The
     * boolean marks an element as optional, so only indices 0 and 1 are required. Some keys differ
     * from the properties they carry: index 7 "saveTime" holds saveDate and index 8
     * "locationReadTime" holds locationReadDate, so renaming a property does not change its key
     * here.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quanoria.android.apps.gps.exporter.lib.android.core.GpsExporter.ExportData", this, 22).apply {
            addElement("latitude", false)
            addElement("longitude", false)
            addElement("name", true)
            addElement("photoPath", true)
            addElement("cloudPhotoName", true)
            addElement("clearPhotoPath", true)
            addElement("cloudClearPhotoName", true)
            addElement("saveTime", true)
            addElement("locationReadTime", true)
            addElement("altitude", true)
            addElement("verticalAccuracy", true)
            addElement("altitudeApi", true)
            addElement("horizontalAccuracy", true)
            addElement("cityPostcode", true)
            addElement("state", true)
            addElement("country", true)
            addElement("streetWithHouseNumber", true)
            addElement("rawProvider", true)
            addElement("numberOfSatellites", true)
            addElement("numberOfUsedSatellites", true)
            addElement("tags", true)
            addElement("additionalData", true)
            }
    /**
     * The serializers are listed by element index. Every optional element except additionalData is
     * wrapped as nullable; additionalData uses the plain JsonElement serializer because its absent
     * value is JsonNull rather than null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        DoubleSerializer, DoubleSerializer, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, InstantSerializer.nullable, InstantSerializer.nullable, DoubleSerializer.nullable, DoubleSerializer.nullable, DoubleSerializer.nullable, DoubleSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, IntSerializer.nullable, IntSerializer.nullable, StringSerializer.nullable, JsonElementSerializer)
    override fun serialize(encoder: Encoder, value: ExportData) {
        val output = encoder.beginStructure(descriptor)
        // The coordinates have no default, so they are written for every value.
        output.encodeDoubleElement(descriptor, 0, value.latitude)
        output.encodeDoubleElement(descriptor, 1, value.longitude)
        // Every optional element follows the same rule: it is skipped when it holds its default
        // (null here), unless shouldEncodeElementDefault reports that the format wants defaults,
        // for example a Json built with encodeDefaults. Under default Json settings, a record with
        // name = null is therefore written without a name key.
        if (output.shouldEncodeElementDefault(descriptor, 2) || (value.name != null)) output.encodeNullableSerializableElement(descriptor, 2, StringSerializer, (value).name)
        if (output.shouldEncodeElementDefault(descriptor, 3) || (value.photoPath != null)) output.encodeNullableSerializableElement(descriptor, 3, StringSerializer, (value).photoPath)
        if (output.shouldEncodeElementDefault(descriptor, 4) || (value.cloudPhotoName != null)) output.encodeNullableSerializableElement(descriptor, 4, StringSerializer, (value).cloudPhotoName)
        if (output.shouldEncodeElementDefault(descriptor, 5) || (value.clearPhotoPath != null)) output.encodeNullableSerializableElement(descriptor, 5, StringSerializer, (value).clearPhotoPath)
        if (output.shouldEncodeElementDefault(descriptor, 6) || (value.cloudClearPhotoName != null)) output.encodeNullableSerializableElement(descriptor, 6, StringSerializer, (value).cloudClearPhotoName)
        if (output.shouldEncodeElementDefault(descriptor, 7) || (value.saveDate != null)) output.encodeNullableSerializableElement(descriptor, 7, InstantSerializer, (value).saveDate)
        if (output.shouldEncodeElementDefault(descriptor, 8) || (value.locationReadDate != null)) output.encodeNullableSerializableElement(descriptor, 8, InstantSerializer, (value).locationReadDate)
        if (output.shouldEncodeElementDefault(descriptor, 9) || (value.altitude != null)) output.encodeNullableSerializableElement(descriptor, 9, DoubleSerializer, (value).altitude)
        if (output.shouldEncodeElementDefault(descriptor, 10) || (value.verticalAccuracy != null)) output.encodeNullableSerializableElement(descriptor, 10, DoubleSerializer, (value).verticalAccuracy)
        if (output.shouldEncodeElementDefault(descriptor, 11) || (value.altitudeApi != null)) output.encodeNullableSerializableElement(descriptor, 11, DoubleSerializer, (value).altitudeApi)
        if (output.shouldEncodeElementDefault(descriptor, 12) || (value.horizontalAccuracy != null)) output.encodeNullableSerializableElement(descriptor, 12, DoubleSerializer, (value).horizontalAccuracy)
        if (output.shouldEncodeElementDefault(descriptor, 13) || (value.cityPostcode != null)) output.encodeNullableSerializableElement(descriptor, 13, StringSerializer, (value).cityPostcode)
        if (output.shouldEncodeElementDefault(descriptor, 14) || (value.state != null)) output.encodeNullableSerializableElement(descriptor, 14, StringSerializer, (value).state)
        if (output.shouldEncodeElementDefault(descriptor, 15) || (value.country != null)) output.encodeNullableSerializableElement(descriptor, 15, StringSerializer, (value).country)
        if (output.shouldEncodeElementDefault(descriptor, 16) || (value.streetWithHouseNumber != null)) output.encodeNullableSerializableElement(descriptor, 16, StringSerializer, (value).streetWithHouseNumber)
        if (output.shouldEncodeElementDefault(descriptor, 17) || (value.rawProvider != null)) output.encodeNullableSerializableElement(descriptor, 17, StringSerializer, (value).rawProvider)
        if (output.shouldEncodeElementDefault(descriptor, 18) || (value.numberOfSatellites != null)) output.encodeNullableSerializableElement(descriptor, 18, IntSerializer, (value).numberOfSatellites)
        if (output.shouldEncodeElementDefault(descriptor, 19) || (value.numberOfUsedSatellites != null)) output.encodeNullableSerializableElement(descriptor, 19, IntSerializer, (value).numberOfUsedSatellites)
        if (output.shouldEncodeElementDefault(descriptor, 20) || (value.tags != null)) output.encodeNullableSerializableElement(descriptor, 20, StringSerializer, (value).tags)
        // additionalData defaults to JsonNull, so it is compared with JsonNull and written through
        // the non-nullable encoder call.
        if (output.shouldEncodeElementDefault(descriptor, 21) || (value.additionalData != JsonNull)) output.encodeSerializableElement(descriptor, 21, JsonElementSerializer, (value).additionalData)
        output.endStructure(descriptor)
    }
    override fun deserialize(decoder: Decoder): ExportData {
        var index: Int
        val input = decoder.beginStructure(descriptor)
        // This is a placeholder for a required double. It is returned only after the mask check
        // below proves both coordinates were read.
        var latitude = 0.0
        // Bit n is set once element n has been decoded; the 22 elements use the low 22 bits of the
        // Int.
        var bitMask = 0
        var longitude = 0.0
        var name: String? = null
        var photoPath: String? = null
        var cloudPhotoName: String? = null
        var clearPhotoPath: String? = null
        var cloudClearPhotoName: String? = null
        var saveDate: Instant? = null
        var locationReadDate: Instant? = null
        var altitude: Double? = null
        var verticalAccuracy: Double? = null
        var altitudeApi: Double? = null
        var horizontalAccuracy: Double? = null
        var cityPostcode: String? = null
        var state: String? = null
        var country: String? = null
        var streetWithHouseNumber: String? = null
        var rawProvider: String? = null
        var numberOfSatellites: Int? = null
        var numberOfUsedSatellites: Int? = null
        var tags: String? = null
        var additionalData: JsonElement? = null
        while (true) {
            // The decoder reports indices in the order the elements occur in the input, not in
            // descriptor order, and returns DECODE_DONE when the structure ends. Any index outside
            // 0..21 reaches the else branch and is rejected as an unknown field.
            index = input.decodeElementIndex(descriptor)
            when (index) {
                0 -> {
                    latitude = input.decodeDoubleElement(descriptor, 0)
                    bitMask = bitMask or (1 shl 0)
                }
                1 -> {
                    longitude = input.decodeDoubleElement(descriptor, 1)
                    bitMask = bitMask or (1 shl 1)
                }
                2 -> {
                    // The variable's current value is passed as the previous value. For a string,
                    // the newly decoded value simply replaces it.
                    name = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, name)
                    bitMask = bitMask or (1 shl 2)
                }
                3 -> {
                    photoPath = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer, photoPath)
                    bitMask = bitMask or (1 shl 3)
                }
                4 -> {
                    cloudPhotoName = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer, cloudPhotoName)
                    bitMask = bitMask or (1 shl 4)
                }
                5 -> {
                    clearPhotoPath = input.decodeNullableSerializableElement(descriptor, 5, StringSerializer, clearPhotoPath)
                    bitMask = bitMask or (1 shl 5)
                }
                6 -> {
                    cloudClearPhotoName = input.decodeNullableSerializableElement(descriptor, 6, StringSerializer, cloudClearPhotoName)
                    bitMask = bitMask or (1 shl 6)
                }
                7 -> {
                    saveDate = input.decodeNullableSerializableElement(descriptor, 7, InstantSerializer, saveDate)
                    bitMask = bitMask or (1 shl 7)
                }
                8 -> {
                    locationReadDate = input.decodeNullableSerializableElement(descriptor, 8, InstantSerializer, locationReadDate)
                    bitMask = bitMask or (1 shl 8)
                }
                9 -> {
                    altitude = input.decodeNullableSerializableElement(descriptor, 9, DoubleSerializer, altitude)
                    bitMask = bitMask or (1 shl 9)
                }
                10 -> {
                    verticalAccuracy = input.decodeNullableSerializableElement(descriptor, 10, DoubleSerializer, verticalAccuracy)
                    bitMask = bitMask or (1 shl 10)
                }
                11 -> {
                    altitudeApi = input.decodeNullableSerializableElement(descriptor, 11, DoubleSerializer, altitudeApi)
                    bitMask = bitMask or (1 shl 11)
                }
                12 -> {
                    horizontalAccuracy = input.decodeNullableSerializableElement(descriptor, 12, DoubleSerializer, horizontalAccuracy)
                    bitMask = bitMask or (1 shl 12)
                }
                13 -> {
                    cityPostcode = input.decodeNullableSerializableElement(descriptor, 13, StringSerializer, cityPostcode)
                    bitMask = bitMask or (1 shl 13)
                }
                14 -> {
                    state = input.decodeNullableSerializableElement(descriptor, 14, StringSerializer, state)
                    bitMask = bitMask or (1 shl 14)
                }
                15 -> {
                    country = input.decodeNullableSerializableElement(descriptor, 15, StringSerializer, country)
                    bitMask = bitMask or (1 shl 15)
                }
                16 -> {
                    streetWithHouseNumber = input.decodeNullableSerializableElement(descriptor, 16, StringSerializer, streetWithHouseNumber)
                    bitMask = bitMask or (1 shl 16)
                }
                17 -> {
                    rawProvider = input.decodeNullableSerializableElement(descriptor, 17, StringSerializer, rawProvider)
                    bitMask = bitMask or (1 shl 17)
                }
                18 -> {
                    numberOfSatellites = input.decodeNullableSerializableElement(descriptor, 18, IntSerializer, numberOfSatellites)
                    bitMask = bitMask or (1 shl 18)
                }
                19 -> {
                    numberOfUsedSatellites = input.decodeNullableSerializableElement(descriptor, 19, IntSerializer, numberOfUsedSatellites)
                    bitMask = bitMask or (1 shl 19)
                }
                20 -> {
                    tags = input.decodeNullableSerializableElement(descriptor, 20, StringSerializer, tags)
                    bitMask = bitMask or (1 shl 20)
                }
                21 -> {
                    // This uses the non-nullable decode call, because with Json an explicit null
                    // arrives as JsonNull and not as Kotlin null.
                    additionalData = input.decodeSerializableElement(descriptor, 21, JsonElementSerializer, additionalData)
                    bitMask = bitMask or (1 shl 21)
                }
                CompositeDecoder.DECODE_DONE -> {
                    break
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // The structure is closed before the required-field check. A missing coordinate is
        // therefore reported only after the whole input object has been consumed.
        input.endStructure(descriptor)
        // Latitude and longitude (bits 0 and 1) are required; an absent additionalData becomes
        // JsonNull, its default.
        if (bitMask and 3 != 3) throwMissingFieldException(bitMask, 3, descriptor)
        // All 22 values are passed by position, so their order must match ExportData's
        // constructor, and no constructor defaults take part. For example, input that holds only
        // latitude gives bitMask 1, and 1 and 3 is 1, not 3, so the check throws naming longitude.
        // Input with both coordinates gives 3 and yields a record whose other fields are null,
        // with additionalData set to JsonNull.
        return ExportData(latitude, longitude, name, photoPath, cloudPhotoName, clearPhotoPath, cloudClearPhotoName, saveDate, locationReadDate, altitude, verticalAccuracy, altitudeApi, horizontalAccuracy, cityPostcode, state, country, streetWithHouseNumber, rawProvider, numberOfSatellites, numberOfUsedSatellites, tags, additionalData ?: JsonNull)
    }
}
