package app.location.mapping

import app.location.LocationData
import app.location.LocationDataParams
import app.location.NewLocationData
import app.location.PhotoPath
import app.location.SavedLocationData
import app.time.ReadDate
import java.time.Instant
import java.util.UUID

/**
 * The saved location that this location becomes with the name, tags, photos and notification
 * radius of [params]. A new location gets a random id, is not synced and is saved now, with both
 * photos as local paths and no cloud copy. A saved location keeps its id, sync state and save date;
 * only the local photo paths are replaced, the cloud paths are kept. Any other LocationData throws
 * IllegalStateException.
 */
fun LocationData.toSavedLocationData(params: LocationDataParams): SavedLocationData = when (this) {
    is NewLocationData -> SavedLocationData(
        id = UUID.randomUUID().toString(),
        name = params.name,
        clearPhotoPath = PhotoPath(local = params.clearPhotoPath, cloud = null),
        photoPath = PhotoPath(local = params.photoPath, cloud = null),
        synced = false,
        saveDate = ReadDate(Instant.now()),
        tags = params.tags,
        notificationRadius = params.notificationRadius,
        satelliteInfo = satelliteInfo,
        coordinate = coordinate,
        altitude = altitude,
        altitudeApi = altitudeApi,
        address = address,
    )

    is SavedLocationData -> copy(
        name = params.name,
        tags = params.tags,
        photoPath = photoPath.copy(local = params.photoPath),
        clearPhotoPath = clearPhotoPath.copy(local = params.clearPhotoPath),
        notificationRadius = params.notificationRadius,
    )

    else -> error("Unknown type")
}
