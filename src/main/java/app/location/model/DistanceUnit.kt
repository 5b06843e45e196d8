package app.location.model

/**
 * Length units, in the order of the unit setting values (0 = Meter ... 5 = Yard); slider ranges
 * are keyed by ordinal, so the order must not change.
 */
enum class DistanceUnit(private val meters: Double) {
    Meter(1.0),
    Kilometer(1000.0),
    Mile(1609.344),
    NauticalMile(1852.0),
    Foot(0.3048),
    Yard(0.9144);

    /**
     * Converts [value], given in this unit, into [target]; e.g. Kilometer.convert(1.5, Meter) = 1500.
     */
    fun convert(value: Double, target: DistanceUnit): Double = value * meters / target.meters
}
