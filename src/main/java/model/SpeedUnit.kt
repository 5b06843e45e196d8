package model

import java.util.Locale

enum class SpeedUnit(private val metersPerSecond: Double, private val symbol: String) {
    MetersPerSecond(1.0, "m/s"),
    KilometersPerHour(1000.0 / 3600.0, "km/h"),
    MilesPerHour(1609.344 / 3600.0, "mph"),
    Knots(1852.0 / 3600.0, "kn");

    /**
     * [metersPerSecond] in this unit with one decimal, and the unit's symbol when [withSymbol];
     * e.g. KilometersPerHour.format(10.0, true) = "36.0 km/h".
     */
    fun format(metersPerSecond: Double, withSymbol: Boolean): String {
        val value = String.format(Locale.US, "%.1f", metersPerSecond / this.metersPerSecond)
        return if (withSymbol) "$value $symbol" else value
    }
}
