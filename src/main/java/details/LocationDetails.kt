package details

import model.ImageSource
import model.TrackPoint

/**
 * The texts a location is shown with ("-" where there is nothing to show): its two coordinates
 * with their labels and short headers, name, time, altitude, speed, bearing, address parts,
 * satellites, photo and preview, and a waypoint's description and radius.
 */
data class LocationDetails(
    val primary: String,
    val secondary: String,
    val primaryLabel: String,
    val secondaryLabel: String,
    val primaryHeader: String,
    val secondaryHeader: String,
    val name: String,
    val time: String,
    val altitude: String,
    val speed: String,
    val bearing: String,
    val address: String,
    val locality: String,
    val region: String,
    val postalCode: String,
    val fullAddress: String,
    val satellites: String,
    val photo: ImageSource,
    val preview: ImageSource,
    val description: String,
    val hasDescription: Boolean,
    val radius: String,
    val record: TrackPoint?,
)
