package app.map.camera

import app.elevation.ElevationDataState

/**
 * A map's camera that takes an elevation map's state once the map has loaded (MapCallbackStub's
 * map-loaded callback).
 */
interface MapCameraController {
    fun applyState(state: ElevationDataState)
}
