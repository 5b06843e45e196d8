package app.export

import android.content.Intent
import app.datastore.SharedPreferencesDataStore
import app.download.AppSettings
import app.location.format.LocationFormatter
import app.location.model.MCoordinate
import app.location.model.UnitConverter
import app.location.model.convert
import com.melralor.gps.location.R

/**
 * Fills an SMS intent's body with the SOS text for [coordinate]: a header, latitude and longitude in
 * the default format, a Google Maps link, the time of the fix, its provider and, last, the SOS
 * message from the settings. (ActionDispatchFunction's case 0, a merged class, out of the build.)
 */
class SosMessage(
    private val appConfig: AppConfig,
    private val coordinate: MCoordinate,
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        val context = appConfig.context
        val latLng = coordinate.latLng
        val latLng2 = UnitConverter.Default.convert(latLng)

        val builder = StringBuilder()
        val summary = builder
            .append(context.getString(R.string.sos_location_title))
            .append(":\n")
            .append(context.getString(R.string.front_latitude))
            .append(": ")
            .append(latLng2.latitude)
            .append("\n")
            .append(context.getString(R.string.front_longitude))
            .append(": ")
            .append(latLng2.longitude)
            .append("\n")
            .append("https://www.google.com/maps/search/?api=1&query=" + latLng.latitude + "," + latLng.longitude)
            .append("\n\n")
            .append(context.getString(R.string.front_time))
            .append(": ")
            .append(LocationFormatter.formatDateTime(coordinate.readDate))
            .append("\n")
            .append(context.getString(R.string.location_provider))
            .append(": ")
            .append(appConfig.formatter.describeProvider(coordinate.provider))
            .append("\n\n")
        // The store must be a SharedPreferencesDataStore, or this cast throws. A missing SOS
        // message adds nothing, so the body then ends with the blank line written above.
        val dataStore = appConfig.dataStore as SharedPreferencesDataStore
        val footer = dataStore.asReader().get(AppSettings.sosMessageKey)
        // The intent is changed in place.
        intent.putExtra("sms_body", summary.append(footer ?: "").toString())
    }
}
