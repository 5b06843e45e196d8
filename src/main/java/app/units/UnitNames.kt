package app.units

import app.location.model.DistanceUnit

object UnitNames {

    /**
     * The name a length unit is reported under, e.g. "NauticalMile".
     */
    fun nameOf(unit: DistanceUnit): String = when (unit) {
        DistanceUnit.Meter -> "Meter"
        DistanceUnit.Kilometer -> "Kilometer"
        DistanceUnit.Mile -> "Mile"
        DistanceUnit.NauticalMile -> "NauticalMile"
        DistanceUnit.Foot -> "Foot"
        DistanceUnit.Yard -> "Yard"
    }
}
