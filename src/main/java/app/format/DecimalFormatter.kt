package app.format

import java.util.Locale

/**
 * Numbers for logs and debug reports: two decimals, with a dot whatever the device locale;
 * 3.14159 gives "3.14".
 */
object DecimalFormatter {
    fun format(value: Double): String = String.format(Locale.US, "%.2f", value)
}
