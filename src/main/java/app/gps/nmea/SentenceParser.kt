package app.gps.nmea

import android.location.Location
import app.location.model.DistanceUnit
import app.location.model.MLatLng
import app.location.model.MSatelliteInfo
import net.sf.marineapi.nmea.sentence.GGASentence
import net.sf.marineapi.nmea.sentence.RMCSentence
import net.sf.marineapi.nmea.sentence.SentenceId
import net.sf.marineapi.nmea.sentence.SentenceValidator
import net.sf.marineapi.nmea.util.Units

/**
 * Turns raw NMEA GGA and RMC lines into SentenceGga and SentenceRmc values, and merges them into
 * an Android Location.
 */
object SentenceParser {

    /**
     * Position and time come from gga when it is present, else from rmc. Throws
     * IllegalArgumentException if neither supplies them. Altitude and accuracy come only from gga,
     * and speed and bearing only from rmc; a field no sentence gives stays unset.
     */
    @JvmStatic
    fun toLocation(
        gga: SentenceGga?,
        rmc: SentenceRmc?
    ): Location? {
        // if both sentences are null then return null
        if (rmc == null && gga == null) {
            return null
        }
        // get the latitude and longitude from either one of the sentences, gga first
        val latLng = gga?.latLng ?: requireNotNull(rmc?.latLng)
        // init new location with latitude, longitude and timestamp
        val location = Location("").apply {
            latitude = latLng.latitude
            longitude = latLng.longitude
            // only in the gga sentence so check if the gga is null
            val ggaAltitude = gga?.altitude
            if (ggaAltitude != null) {
                altitude = ggaAltitude.toDouble()
            }
            // only in the gga sentence so check if the gga is null
            val ggaHorizontalDilution = gga?.horizontalDilution
            if (ggaHorizontalDilution != null) {
                // Accuracy is four times the horizontal dilution, so a dilution of 1.5 gives 6.
                accuracy = ggaHorizontalDilution.toFloat() * 4f
            }
            // only in the rmc sentence so check if the rmc is null
            val rmcSpeed = rmc?.speed
            if (rmcSpeed != null) {
                // RMC gives knots, Location wants meters per second.
                speed = (rmcSpeed * 1852.0 / 3600.0).toFloat()
            }
            // only in the rmc sentence so check if the rmc is null
            val rmcBearing = rmc?.bearing
            if (rmcBearing != null) {
                bearing = rmcBearing.toFloat()
            }
            // check for both sentences for time
            // prefer gga if it exists
            time = gga?.time ?: requireNotNull(rmc?.time)
        }
        return location
    }

    /**
     * Returns meters, or null when the distance read throws, isn't a Number, or its unit maps to
     * no DistanceUnit. A unit that can't be read counts as meters.
     */
    @JvmStatic
    fun distanceOrNull(dist: () -> Any, unit: () -> Any): Double? {
        return dist
            .runCatching { (invoke() as Number).toDouble() }
            .getOrNull()
            ?.let { distance ->
                val units = unit
                    .runCatching { invoke() as Units }
                    .getOrNull() ?: Units.METER
                // the unit's position in Units picks the matching distance unit
                when (units.ordinal) {
                    // Matching on ordinals ties this to the declaration order of Units, so
                    // reordering Units changes the mapping without any error.
                    3 -> DistanceUnit.Foot
                    5 -> DistanceUnit.Kilometer
                    6 -> DistanceUnit.Meter
                    7 -> DistanceUnit.NauticalMile
                    8 -> DistanceUnit.Mile
                    else -> null
                }?.convert(distance, DistanceUnit.Meter)
            }
    }

    // parse the sentence and return a valid sentence value
    @JvmStatic
    fun parseSentence(time: Long, nmeaSentence: String): Result<Any>? {
        // Returns null for sentence types other than GGA and RMC, and a failure when parsing or
        // validation throws. Otherwise it returns a SentenceGga or SentenceRmc that carries time.
        val strippedNmeaSentence = nmeaSentence.trim()
        // An unknown or unreadable sentence id gives null here, so the function returns null
        // rather than a failure.
        val currentSentenceType = kotlin.runCatching {
            SentenceId.valueOf(SentenceId.parseStr(strippedNmeaSentence))
        }.getOrNull()

        // parse the sentence and return the appropriate sentence if, sentence is valid
        return when (currentSentenceType) {
            // The position reads are not wrapped, so a sentence without a position fails as a
            // whole. Each optional field has its own runCatching and becomes null instead.
            SentenceId.GGA -> runCatching {
                // Create parser sentence from the raw sentence
                val constructor = Class.forName("net.sf.marineapi.nmea.parser.GGAParser")
                    .getDeclaredConstructor(String::class.java)
                constructor.isAccessible = true
                val parserGgaSentence = constructor.newInstance(nmeaSentence) as GGASentence
                // The parsed sentence is turned back into text and checked by SentenceValidator.
                // Throwing here turns an invalid sentence into a failure Result.
                if (!SentenceValidator.isValid((parserGgaSentence as net.sf.marineapi.nmea.parser.SentenceParser).toString())) {
                    throw IllegalArgumentException("GGA sentence is invalid ")
                }
                SentenceGga(
                    MLatLng(
                        parserGgaSentence.position.latitude, parserGgaSentence.position.longitude
                    ),
                    distanceOrNull(
                        SentenceAccessor(parserGgaSentence, 0),
                        SentenceAccessor(parserGgaSentence, 1),
                    ),
                    distanceOrNull(
                        SentenceAccessor(parserGgaSentence, 2),
                        SentenceAccessor(parserGgaSentence, 3),
                    ),
                    runCatching { parserGgaSentence.horizontalDOP }.getOrNull(),
                    runCatching { parserGgaSentence.satelliteCount }.getOrNull()?.let { MSatelliteInfo(it, it) },
                    time
                )
            }
            // Same rules as GGA: a missing position fails the sentence, while the two optional
            // values fall back to null.
            SentenceId.RMC -> runCatching {
                // Create parser sentence from the raw sentence
                val constructor = Class.forName("net.sf.marineapi.nmea.parser.RMCParser")
                    .getDeclaredConstructor(String::class.java)
                constructor.isAccessible = true
                val currentParserSentence = constructor.newInstance(nmeaSentence) as RMCSentence
                if (!SentenceValidator.isValid((currentParserSentence as net.sf.marineapi.nmea.parser.SentenceParser).toString())) {
                    throw IllegalArgumentException("RMC sentence is invalid ")
                }
                SentenceRmc(
                    MLatLng(
                        currentParserSentence.position.latitude, currentParserSentence.position.longitude
                    ),
                    runCatching { currentParserSentence.speed }.getOrNull(),
                    runCatching { currentParserSentence.course }.getOrNull(),
                    time
                )
            }
            else -> null
        }
    }
}
