package app.export

import android.content.Context
import android.content.Intent
import app.download.AppSettings
import app.location.NewLocationData
import app.location.format.LocationFormatter
import app.location.model.convert
import app.storage.DataStore
import com.melralor.gps.location.R

/**
 * The home screen's intents: the share intent of the current location here, and the SOS text
 * ([SosMessage]) from the settings in [dataStore], worded through [context] and [formatter]; and
 * whether photo results ask for a name and tags.
 */
class AppConfig(
    val context: Context,
    val dataStore: DataStore,
    val formatter: LocationFormatter,
) {
    /**
     * Whether a photo result goes through the name-tags dialog before it is handed on
     * (app.drawing.PhotoDialogController). No setting or configuration value turns it on, so it
     * is off and photo results are handed on as the dialog gives them.
     */
    val nameTagsEnabled: Boolean = false

    /**
     * Shares [newLocation] as plain text: latitude and longitude in the settings' coordinate format
     * and a Google Maps link, whose query always takes the plain degrees (48.85 and 2.35 give
     * query=48.85,2.35).
     */
    fun createIntent(newLocation: NewLocationData): Intent {
        val latLng = newLocation.coordinate.latLng
        val text = AppSettings.getLocationUnit(dataStore.asReader()).convert(latLng)
        val body = context.getString(R.string.front_latitude) + ": " + text.latitude + "\n" +
            context.getString(R.string.front_longitude) + ": " + text.longitude + "\n" +
            "https://www.google.com/maps/search/?api=1&query=" + latLng.latitude + "," + latLng.longitude + "\n"
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, body)
        return Intent.createChooser(intent, context.getString(R.string.front_share))
    }
}
