/*
 * Checks LocationFormatter's provider labels and its currency amounts under Robolectric, which
 * supplies the application context the formatter needs.
 */
package app.location.format

import androidx.test.core.app.ApplicationProvider
import app.location.model.Bluetooth
import app.location.model.Gps
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Currency
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LocationFormatterTest {

    @Test
    fun providerNamesBluetoothReceiverByItsDeviceName() {
        val formatter = LocationFormatter(ApplicationProvider.getApplicationContext())
        // A Bluetooth source is shown with its device name in parentheses, while GPS gets a plain
        // label.
        assertEquals("Bluetooth(Garmin GLO)", formatter.describeProvider(Bluetooth("Garmin GLO")))
        assertEquals("GPS", formatter.describeProvider(Gps))
    }

    @Test
    fun amountHasTheCurrencysMinorUnitDigits() {
        // The process-wide default locale is set to US so that the decimal separator is fixed, and
        // the finally block restores it even when an assertion fails.
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.US)
        try {
            assertEquals("3.50", LocationFormatter.formatAmount(3.5, Currency.getInstance("USD")))
            // JPY has no minor-unit digits, so 3.5 comes out as the whole number 4.
            assertEquals("4", LocationFormatter.formatAmount(3.5, Currency.getInstance("JPY")))
        } finally {
            Locale.setDefault(locale)
        }
    }
}
