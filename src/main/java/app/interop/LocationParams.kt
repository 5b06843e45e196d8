package app.interop

import app.location.LocationData
import app.location.LocationDataParams
import app.location.NewLocationData
import app.location.PhotoPath
import app.location.SavedLocationData
import app.time.ReadDate
import java.time.Clock
import java.util.UUID

/**
 * The location as it is stored with the user's [params]. A new location gets a random id,
 * synced = false and a save date of now, with both photo paths local only. For a saved location
 * only the local photo paths are replaced; cloud paths, sync state and save date stay.
 */
fun LocationData.applyLocationParams(params: LocationDataParams): SavedLocationData =
    when (this) {
        is NewLocationData -> SavedLocationData(
            id = UUID.randomUUID().toString(),
            name = params.name,
            clearPhotoPath = PhotoPath(local = params.clearPhotoPath, cloud = null),
            photoPath = PhotoPath(local = params.photoPath, cloud = null),
            synced = false,
            saveDate = ReadDate(Clock.systemUTC().instant()),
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

        // Any location other than new or saved data throws IllegalStateException.
        else -> error("Unknown type")
    }

/**
 * The user-edited part of a saved location (name, tags, local photo paths, radius); a new
 * location has none yet.
 */
fun LocationData.toLocationDataParams(): LocationDataParams =
    when (this) {
        is SavedLocationData -> LocationDataParams(
            name = name,
            tags = tags,
            clearPhotoPath = clearPhotoPath.local,
            photoPath = photoPath.local,
            notificationRadius = notificationRadius,
        )

        else -> LocationDataParams()
    }
