package mapping

import app.location.DLocationData
import app.location.SavedLocationData
import mapper.asLocationToSave
import mapper.asSaveLocation
import remote.RecordDto

/** A cloud record [id] as a saved location, synced, with no radius yet. */
fun RecordDto.toRecord(id: String): SavedLocationData = DLocationData(
    id, name, photoPath, photo, clearPhotoPath, clearPhoto, true, latitude, longitude, saveDate, readDate, altitude,
    altitudeAccuracy, altitudeApi, accuracy, cityPostcode, state, country, street, provider, satellites,
    usedSatellites, tags, null,
).asSaveLocation()

/** A saved location's cloud record payload. */
fun SavedLocationData.toDto(): RecordDto = asLocationToSave().run {
    RecordDto(
        name, cloudPhotoName, cloudClearPhotoName, photoPath, clearPhotoPath, latitude, longitude, saveDate, locationReadDate, altitude,
        altitudeAccuracy, altitudeApi, horizontalAccuracy, cityPostcode, state, country, streetWithHouseNumber,
        rawProvider, numberOfSatellites, numberOfUsedSatellites, tags,
    )
}
