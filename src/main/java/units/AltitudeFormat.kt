package units

import app.location.model.DistanceUnit
import app.location.model.symbol
import java.util.Locale

object AltitudeFormat {

    /**
     * [value], already in [unit], with one decimal, the unit's symbol when [withSymbol] and then
     * [suffix]; e.g. format(12.0, Meter, true, " a.s.l") = "12.0 m a.s.l".
     */
    fun format(value: Double, unit: DistanceUnit, withSymbol: Boolean, suffix: String): String {
        val number = String.format(Locale.US, "%.1f", value)
        return (if (withSymbol) "$number ${unit.symbol}" else number) + suffix
    }
}
