package app.export

import app.export2.ExportData
import app.location.SavedLocationData
import kotlinx.datetime.toKotlinInstant

/**
 * A saved location as the export files hold it: position, name and tags, both photos (local path
 * and cloud name), times, altitude and accuracies, address, source and satellites.
 */
fun toExportPoint(location: SavedLocationData): ExportData = ExportData(
    latitude = location.coordinate.latLng.latitude,
    longitude = location.coordinate.latLng.longitude,
    name = location.name,
    photoPath = location.photoPath.local,
    cloudPhotoName = location.photoPath.cloud,
    clearPhotoPath = location.clearPhotoPath.local,
    cloudClearPhotoName = location.clearPhotoPath.cloud,
    saveDate = location.saveDate.instant.toKotlinInstant(),
    locationReadDate = location.coordinate.readDate.instant.toKotlinInstant(),
    altitude = location.altitude?.value,
    verticalAccuracy = location.altitude?.accuracy,
    altitudeApi = location.altitudeApi,
    horizontalAccuracy = location.coordinate.accuracy,
    cityPostcode = location.address.cityPostcode,
    state = location.address.state,
    country = location.address.country,
    streetWithHouseNumber = location.address.streetWithHouseNumber,
    rawProvider = location.coordinate.provider.toSerialized(),
    numberOfSatellites = location.satelliteInfo?.numberOfSatellites,
    numberOfUsedSatellites = location.satelliteInfo?.numberOfUsedSatellites,
    tags = location.tags,
)
