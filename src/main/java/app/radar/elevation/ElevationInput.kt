package app.radar.elevation

import app.location.model.LatLng

/**
 * What the elevation profile is drawn for: the line from [origin] running [distance] meters on
 * [bearing] (degrees clockwise from north).
 */
data class ElevationInput(val origin: LatLng, val distance: Double, val bearing: Int) {

    /**
     * The points the profile samples: [SAMPLE_STEPS] equal steps along the line, both ends
     * included, starting at [origin]; e.g. 1000 m gives a point every 20 m.
     */
    fun samplePoints(): List<LatLng> =
        (0..SAMPLE_STEPS).map { step -> origin.destination(distance * step / SAMPLE_STEPS, bearing.toDouble()) }

    companion object {
        const val SAMPLE_STEPS = 50
    }
}
