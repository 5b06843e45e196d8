package app.paywall

import android.content.Context
import app.billing.model.SubscriptionPrice
import app.currency.CurrencyFormatter

/**
 * The paywall's price texts are built with [priceUtils].
 */
class ProductScreen(val priceUtils: PriceUtils)

class PriceUtils(val context: Context, val currencyFormatter: CurrencyFormatter) {
    /** The amount with its currency, e.g. "4.99 €". */
    fun formatPrice(price: SubscriptionPrice): String = currencyFormatter.format(price.amount, price.currency) + " " + price.currency.symbol

    /** The period as text, e.g. "1 MONTH". */
    fun formatPeriod(period: Int, periodUnit: String): String = "$period $periodUnit"
}
