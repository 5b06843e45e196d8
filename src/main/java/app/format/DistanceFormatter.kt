package app.format

import app.location.model.LatLng
import java.util.Locale

/**
 * Texts of the terrain radar's places.
 */
class DistanceFormatter {

    /**
     * The point in decimal degrees with five decimals, e.g. "48.85837, 2.29448".
     */
    fun formatLocation(latLng: LatLng): String =
        String.format(Locale.US, "%.5f, %.5f", latLng.latitude, latLng.longitude)
}
