package app.gps.nmea

import net.sf.marineapi.nmea.sentence.GGASentence

// reads one value of a gga sentence: even selectors give a distance, odd ones its unit
class SentenceAccessor(val sentence: GGASentence, val selector: Int) : () -> Any {

    /**
     * Reading waits until invoke, so the runCatching in distanceOrNull catches a missing field.
     * Any selector above 2 reads the geoidal height units.
     */
    override fun invoke(): Any {
        return when (selector) {
            0 -> {
                sentence.altitude
            }
            1 -> {
                sentence.altitudeUnits
            }
            2 -> {
                sentence.geoidalHeight
            }
            else -> {
                sentence.geoidalHeightUnits
            }
        }
    }
}
