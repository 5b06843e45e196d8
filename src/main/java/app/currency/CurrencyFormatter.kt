package app.currency

import java.text.NumberFormat
import java.util.Currency

class CurrencyFormatter {
    /** The amount with the currency's number of fraction digits, without the symbol. */
    fun format(amount: Double, currency: Currency): String {
        val format = NumberFormat.getNumberInstance()
        format.minimumFractionDigits = currency.defaultFractionDigits.coerceAtLeast(0)
        format.maximumFractionDigits = currency.defaultFractionDigits.coerceAtLeast(0)
        return format.format(amount)
    }
}
