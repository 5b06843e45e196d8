/*
 * Turns location data into display strings: provider names, headings, dates, amounts and the
 * labelled texts of a saved location. Labels come from the context's string resources, while dates
 * follow the device's default locale and zone, both read on each call.
 */
package app.location.format

import android.content.Context
import t4.AppLifecycleManager
import com.melralor.gps.location.R
import app.location.model.AddressInput
import app.location.model.Bluetooth
import app.location.model.Fused
import app.location.model.Gps
import app.location.model.LatLngInput
import app.location.model.LocationInput
import app.time.ReadDate
import app.location.SavedLocationData
import app.location.model.UnitConverter
import app.location.model.convert
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Currency
import java.util.Locale

class LocationFormatter(val context: Context) {
    companion object {
        fun formatDateTime(readDate: ReadDate): String {
            return DateTimeFormatter
                .ofLocalizedDateTime(FormatStyle.SHORT, FormatStyle.SHORT)
                .withLocale(Locale.getDefault())
                .withZone(ZoneId.systemDefault())
                .format(readDate.instant)
        }

        fun formatAmount(amount: Double, currency: Currency): String {
            // A negative digit count, which Currency gives for some codes, becomes 0. With 2
            // digits the pattern is "%.2f", so 12.5 prints as "12.50", with the separator of the
            // default locale.
            val decimals = currency.defaultFractionDigits.takeIf { it > 0 } ?: 0
            return "%.${decimals}f".format(amount)
        }
    }

    /**
     * Throws IllegalArgumentException when no AppLifecycleManager instance is set, so this form
     * can only be used once that instance exists.
     */
    constructor() : this(requireNotNull(AppLifecycleManager.instance).context)

    fun describeProvider(provider: LocationInput): String {
        // The when has no else branch, so a new LocationInput case needs its own line here. A
        // Bluetooth source appends its name in parentheses with no space before them.
        return when (provider) {
            Fused -> context.getString(R.string.fused_location)
            Gps -> context.getString(R.string.gps)
            is Bluetooth -> context.getString(R.string.bluetooth) + "(${provider.name})"
            LatLngInput -> context.getString(R.string.lat_lng)
            AddressInput -> context.getString(R.string.address)
        }
    }

    /**
     * A heading in degrees clockwise from north, whole degrees and the nearest of eight compass
     * points: 0 gives "0° N", 100 gives "100° E", 359.6 gives "0° N".
     */
    fun formatHeading(degrees: Double): String {
        // The double modulo maps negatives into range, so -90 becomes 270. Rounding 359.6 gives
        // 360, which the last % 360 turns to 0.
        val whole = Math.round(((degrees % 360) + 360) % 360).toInt() % 360
        val points = arrayOf("N", "NE", "E", "SE", "S", "SW", "W", "NW")
        // Adding 22.5 centres each 45° sector on its point: 350 gives 372.5 / 45 = 8, which % 8
        // wraps to N.
        return "$whole° " + points[((whole + 22.5) / 45).toInt() % 8]
    }

    /**
     * The texts of [location] with its coordinates in [format]; the title is the location's name.
     */
    fun format(location: SavedLocationData, format: UnitConverter): LocationTexts {
        val text = format.convert(location.coordinate.latLng)
        val address = location.address
        // Missing altitude, accuracy or address parts show as "-".
        return LocationTexts(
            title = location.name ?: "-",
            firstLabel = context.getString(R.string.front_latitude),
            firstValue = text.latitude,
            secondLabel = context.getString(R.string.front_longitude),
            secondValue = text.longitude,
            firstDetail = location.altitude?.value?.let { "%.1f m".format(it) } ?: "-",
            secondDetail = location.coordinate.accuracy?.let { "%.1f m".format(it) } ?: "-",
            thirdDetail = formatDateTime(location.coordinate.readDate),
            firstExtra = address.streetWithHouseNumber ?: "-",
            secondExtra = address.cityPostcode ?: "-",
            thirdExtra = address.state ?: "-",
            fourthExtra = address.country ?: "-",
        )
    }

}
