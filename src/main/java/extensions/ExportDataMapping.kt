package extensions

import app.export2.ExportData
import app.location.LocationAddress
import app.location.PhotoPath
import app.location.SavedLocationData
import app.location.model.LatLngInput
import app.location.model.LocationInputParser
import app.location.model.MCoordinate
import app.location.model.MLatLng
import app.location.model.MSatelliteInfo
import app.location.model.MValueWithAccuracy
import app.time.ReadDate
import java.time.Instant
import kotlinx.datetime.toJavaInstant

/**
 * A location read from an export file as a saved location with the id [id]; the reverse of
 * app.export.toExportPoint. It is not synced and has no notification radius. A file without a save
 * date is saved now; without a read date the save date stands for it; without a readable provider
 * the coordinates count as typed in; satellites are kept only when both counts are there.
 */
fun ExportData.toSavedLocation(id: String): SavedLocationData {
    val saved = saveDate?.toJavaInstant() ?: Instant.now()
    return SavedLocationData(
        id = id,
        name = name,
        clearPhotoPath = PhotoPath(local = clearPhotoPath, cloud = cloudClearPhotoName),
        photoPath = PhotoPath(local = photoPath, cloud = cloudPhotoName),
        synced = false,
        saveDate = ReadDate(saved),
        tags = tags,
        notificationRadius = null,
        satelliteInfo = if (numberOfSatellites != null && numberOfUsedSatellites != null) {
            MSatelliteInfo(numberOfSatellites, numberOfUsedSatellites)
        } else {
            null
        },
        coordinate = MCoordinate(
            latLng = MLatLng(latitude, longitude),
            readDate = ReadDate(locationReadDate?.toJavaInstant() ?: saved),
            accuracy = horizontalAccuracy,
            provider = rawProvider?.let { LocationInputParser.fromRawString(it) } ?: LatLngInput,
        ),
        altitude = altitude?.let { MValueWithAccuracy(it, verticalAccuracy) },
        altitudeApi = altitudeApi,
        address = LocationAddress(
            cityPostcode = cityPostcode,
            state = state,
            country = country,
            streetWithHouseNumber = streetWithHouseNumber,
        ),
    )
}
