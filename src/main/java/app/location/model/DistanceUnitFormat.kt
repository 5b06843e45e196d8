package app.location.model

import java.util.Locale

/** The symbol a length in this unit is written with, e.g. "NM". */
val DistanceUnit.symbol: String
    get() = when (this) {
        DistanceUnit.Meter -> "m"
        DistanceUnit.Kilometer -> "km"
        DistanceUnit.Mile -> "mi"
        DistanceUnit.NauticalMile -> "NM"
        DistanceUnit.Foot -> "ft"
        DistanceUnit.Yard -> "yd"
    }

/**
 * [meters] in this unit with one decimal, and the unit's symbol when [withSymbol];
 * e.g. Kilometer.format(1500.0, true) = "1.5 km".
 */
fun DistanceUnit.format(meters: Double, withSymbol: Boolean): String {
    val value = String.format(Locale.US, "%.1f", DistanceUnit.Meter.convert(meters, this))
    return if (withSymbol) "$value $symbol" else value
}
