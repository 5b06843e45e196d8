package mapper

import app.location.DLocationData
import app.location.LocationAddress
import app.location.PhotoPath
import app.location.SavedLocationData
import app.location.model.Gps
import app.interop.InteropUtils
import app.location.model.LocationInputParser
import app.location.model.MCoordinate
import app.location.model.MLatLng
import app.location.model.MSatelliteInfo
import app.location.model.MValueWithAccuracy
import app.time.ReadDate

/**
 * A stored row as the app's saved location. Photo paths pair the local file with its cloud name;
 * satellite counts form satellite info only when both are stored.
 */
fun DLocationData.asSaveLocation(): SavedLocationData = SavedLocationData(
    id = id,
    name = name,
    clearPhotoPath = PhotoPath(local = clearPhotoPath, cloud = cloudClearPhotoName),
    photoPath = PhotoPath(local = photoPath, cloud = cloudPhotoName),
    synced = synced,
    saveDate = ReadDate.fromEpochMilliseconds(saveDate),
    tags = tags,
    notificationRadius = notificationRadius,
    satelliteInfo = if (numberOfSatellites != null && numberOfUsedSatellites != null) {
        MSatelliteInfo(numberOfSatellites, numberOfUsedSatellites)
    } else {
        null
    },
    coordinate = MCoordinate(
        latLng = MLatLng(latitude, longitude),
        readDate = ReadDate.fromEpochMilliseconds(locationReadDate),
        accuracy = horizontalAccuracy,
        // Rows carried over from the first schema hold "noProvider", which names no source;
        // they read as GPS.
        provider = LocationInputParser.fromRawString(rawProvider) ?: Gps,
    ),
    altitude = altitude?.let { MValueWithAccuracy(it, altitudeAccuracy) },
    altitudeApi = altitudeApi,
    address = LocationAddress(cityPostcode, state, country, streetWithHouseNumber),
)

/** A saved location as the row that stores it; the inverse of [asSaveLocation]. */
fun SavedLocationData.asLocationToSave(): DLocationData = DLocationData(
    id = id,
    name = name,
    photoPath = photoPath.local,
    cloudPhotoName = photoPath.cloud,
    clearPhotoPath = clearPhotoPath.local,
    cloudClearPhotoName = clearPhotoPath.cloud,
    synced = synced,
    latitude = coordinate.latLng.latitude,
    longitude = coordinate.latLng.longitude,
    saveDate = saveDate.toEpochMillis(),
    locationReadDate = coordinate.readDate.toEpochMillis(),
    altitude = altitude?.value,
    altitudeAccuracy = altitude?.accuracy,
    altitudeApi = altitudeApi,
    horizontalAccuracy = coordinate.accuracy,
    cityPostcode = address.cityPostcode,
    state = address.state,
    country = address.country,
    streetWithHouseNumber = address.streetWithHouseNumber,
    rawProvider = InteropUtils.describeLocationSource(coordinate.provider),
    numberOfSatellites = satelliteInfo?.numberOfSatellites,
    numberOfUsedSatellites = satelliteInfo?.numberOfUsedSatellites,
    tags = tags,
    notificationRadius = notificationRadius,
)
