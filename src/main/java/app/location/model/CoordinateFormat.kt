package app.location.model

import java.util.Locale
import kotlin.math.abs
import kotlin.math.asinh
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.atanh
import kotlin.math.cos
import kotlin.math.cosh
import kotlin.math.floor
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.sinh
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * Writes [latLng] in this coordinate format, in the texts that the coordinate input dialog builds
 * for the same format, so [MLatLngString.parseCoordinate] reads them back:
 * Default "40.705704" / "-73.996360", DD "N 40.705704°" / "W 73.996360°", DDM "N 40°42.3422'",
 * DMS "N 40°42'20.53\"", UTM "18T 584783" / "18T 4506573" (easting / northing) and
 * MGRS "18T WL 84782" / "18T WL 06572".
 */
fun UnitConverter.convert(latLng: MLatLng): MLatLngString = when (this) {
    UnitConverter.Default -> MLatLngString(
        String.format(Locale.US, "%.6f", latLng.latitude),
        String.format(Locale.US, "%.6f", latLng.longitude),
    )

    UnitConverter.DD -> MLatLngString(
        latitudeHemisphere(latLng.latitude) + " " + String.format(Locale.US, "%.6f°", abs(latLng.latitude)),
        longitudeHemisphere(latLng.longitude) + " " + String.format(Locale.US, "%.6f°", abs(latLng.longitude)),
    )

    UnitConverter.DDM -> MLatLngString(
        latitudeHemisphere(latLng.latitude) + " " + degreesMinutes(latLng.latitude),
        longitudeHemisphere(latLng.longitude) + " " + degreesMinutes(latLng.longitude),
    )

    UnitConverter.DMS -> MLatLngString(
        latitudeHemisphere(latLng.latitude) + " " + degreesMinutesSeconds(latLng.latitude),
        longitudeHemisphere(latLng.longitude) + " " + degreesMinutesSeconds(latLng.longitude),
    )

    UnitConverter.UTM -> toUtm(latLng).let { utm ->
        val zone = "${utm.zone}${utm.band}"
        MLatLngString("$zone ${utm.easting.roundToLong()}", "$zone ${utm.northing.roundToLong()}")
    }

    UnitConverter.MGRS -> toUtm(latLng).let { utm ->
        // Truncated, not rounded, so the point stays inside its 1 m square.
        val easting = floor(utm.easting).toLong()
        val northing = floor(utm.northing).toLong()
        val square = "${utm.zone}${utm.band} ${mgrsColumnLetter(utm.zone, easting)}${mgrsRowLetter(utm.zone, northing)}"
        MLatLngString(
            "$square " + (easting % 100_000).toString().padStart(5, '0'),
            "$square " + (northing % 100_000).toString().padStart(5, '0'),
        )
    }
}

private fun latitudeHemisphere(latitude: Double) = if (latitude < 0) "S" else "N"

private fun longitudeHemisphere(longitude: Double) = if (longitude < 0) "W" else "E"

/** 4 decimals of a minute, rounded on the whole value so 59.99999' carries into the degree. */
private fun degreesMinutes(value: Double): String {
    val units = (abs(value) * 60 * 10_000).roundToLong()
    val degrees = units / (60 * 10_000)
    val minutes = (units % (60 * 10_000)) / 10_000.0
    return String.format(Locale.US, "%d°%.4f'", degrees, minutes)
}

/** 2 decimals of a second, rounded on the whole value so 59.999" carries into the minute. */
private fun degreesMinutesSeconds(value: Double): String {
    val hundredths = (abs(value) * 3600 * 100).roundToLong()
    val degrees = hundredths / (3600 * 100)
    val minutes = (hundredths % (3600 * 100)) / (60 * 100)
    val seconds = (hundredths % (60 * 100)) / 100.0
    return String.format(Locale.US, "%d°%d'%.2f\"", degrees, minutes, seconds)
}

/** A UTM position: zone 1..60, latitude band letter C..X, easting and northing in meters. */
internal data class UtmPosition(val zone: Int, val band: Char, val easting: Double, val northing: Double)

/** Latitude bands of 8° from 80°S; X spans 72°N..84°N. */
internal const val UTM_BANDS = "CDEFGHJKLMNPQRSTUVWX"

private const val MGRS_ROW_LETTERS = "ABCDEFGHJKLMNPQRSTUV"
private val MGRS_COLUMN_LETTERS = arrayOf("ABCDEFGH", "JKLMNPQR", "STUVWXYZ")

private const val WGS84_A = 6378137.0
private const val WGS84_F = 1 / 298.257223563
private const val UTM_K0 = 0.9996
private const val FALSE_EASTING = 500_000.0
private const val FALSE_NORTHING_SOUTH = 10_000_000.0

private val E = sqrt(WGS84_F * (2 - WGS84_F))
private val N = WGS84_F / (2 - WGS84_F)

/** Radius of the rectifying sphere (Krüger series). */
private val A = WGS84_A / (1 + N) * (1 + N * N / 4 + N * N * N * N / 64 + N * N * N * N * N * N / 256)

private val ALPHA = doubleArrayOf(
    N / 2 - 2 * N * N / 3 + 5 * N * N * N / 16 + 41 * N * N * N * N / 180 - 127 * N * N * N * N * N / 288 + 7891 * N * N * N * N * N * N / 37800,
    13 * N * N / 48 - 3 * N * N * N / 5 + 557 * N * N * N * N / 1440 + 281 * N * N * N * N * N / 630 - 1983433 * N * N * N * N * N * N / 1935360,
    61 * N * N * N / 240 - 103 * N * N * N * N / 140 + 15061 * N * N * N * N * N / 26880 + 167603 * N * N * N * N * N * N / 181440,
    49561 * N * N * N * N / 161280 - 179 * N * N * N * N * N / 168 + 6601661 * N * N * N * N * N * N / 7257600,
    34729 * N * N * N * N * N / 80640 - 3418889 * N * N * N * N * N * N / 1995840,
    212378941 * N * N * N * N * N * N / 319334400,
)

private val BETA = doubleArrayOf(
    N / 2 - 2 * N * N / 3 + 37 * N * N * N / 96 - N * N * N * N / 360 - 81 * N * N * N * N * N / 512 + 96199 * N * N * N * N * N * N / 604800,
    N * N / 48 + N * N * N / 15 - 437 * N * N * N * N / 1440 + 46 * N * N * N * N * N / 105 - 1118711 * N * N * N * N * N * N / 3870720,
    17 * N * N * N / 480 - 37 * N * N * N * N / 840 - 209 * N * N * N * N * N / 4480 + 5569 * N * N * N * N * N * N / 90720,
    4397 * N * N * N * N / 161280 - 11 * N * N * N * N * N / 504 - 830251 * N * N * N * N * N * N / 7257600,
    4583 * N * N * N * N * N / 161280 - 108847 * N * N * N * N * N * N / 3991680,
    20648693 * N * N * N * N * N * N / 638668800,
)

private fun centralMeridian(zone: Int) = Math.toRadians((zone - 1) * 6 - 180 + 3.0)

/**
 * UTM on WGS84, with the Norway (32V) and Svalbard (31X..37X) zone exceptions. Points beyond
 * 80°S or 84°N keep the end bands C and X.
 */
internal fun toUtm(latLng: MLatLng): UtmPosition {
    val latitude = latLng.latitude
    val longitude = latLng.longitude
    // 180° belongs to zone 60, like 179.9°.
    var zone = (floor((longitude + 180) / 6).toInt() + 1).coerceAtMost(60)
    val band = UTM_BANDS[floor((latitude + 80) / 8).toInt().coerceIn(0, UTM_BANDS.length - 1)]
    if (band == 'V' && zone == 31 && longitude >= 3) zone = 32
    if (band == 'X') {
        if (zone == 32) zone = if (longitude < 9) 31 else 33
        if (zone == 34) zone = if (longitude < 21) 33 else 35
        if (zone == 36) zone = if (longitude < 33) 35 else 37
    }

    val phi = Math.toRadians(latitude)
    val lambda = Math.toRadians(longitude) - centralMeridian(zone)
    val cosLambda = cos(lambda)
    val tau = tan(phi)
    val sigma = sinh(E * atanh(E * tau / sqrt(1 + tau * tau)))
    val tauPrime = tau * sqrt(1 + sigma * sigma) - sigma * sqrt(1 + tau * tau)
    val xiPrime = atan2(tauPrime, cosLambda)
    val etaPrime = asinh(sin(lambda) / sqrt(tauPrime * tauPrime + cosLambda * cosLambda))
    var xi = xiPrime
    var eta = etaPrime
    for (j in 1..6) {
        xi += ALPHA[j - 1] * sin(2 * j * xiPrime) * cosh(2 * j * etaPrime)
        eta += ALPHA[j - 1] * cos(2 * j * xiPrime) * sinh(2 * j * etaPrime)
    }
    val easting = UTM_K0 * A * eta + FALSE_EASTING
    var northing = UTM_K0 * A * xi
    if (latitude < 0) northing += FALSE_NORTHING_SOUTH
    return UtmPosition(zone, band, easting, northing)
}

/** The point of a UTM position; bands N..X are north of the equator, C..M south. */
internal fun fromUtm(zone: Int, band: Char, easting: Double, northing: Double): MLatLng {
    require(zone in 1..60) { "UTM zone ($zone) has to be between 1 and 60" }
    require(band in UTM_BANDS) { "UTM band ($band) is not one of $UTM_BANDS" }
    val x = easting - FALSE_EASTING
    val y = if (band < 'N') northing - FALSE_NORTHING_SOUTH else northing
    val eta = x / (UTM_K0 * A)
    val xi = y / (UTM_K0 * A)
    var xiPrime = xi
    var etaPrime = eta
    for (j in 1..6) {
        xiPrime -= BETA[j - 1] * sin(2 * j * xi) * cosh(2 * j * eta)
        etaPrime -= BETA[j - 1] * cos(2 * j * xi) * sinh(2 * j * eta)
    }
    val sinhEtaPrime = sinh(etaPrime)
    val cosXiPrime = cos(xiPrime)
    val tauPrime = sin(xiPrime) / sqrt(sinhEtaPrime * sinhEtaPrime + cosXiPrime * cosXiPrime)
    // Newton iteration for tau from tau'.
    var tau = tauPrime
    var delta: Double
    var steps = 0
    do {
        val sigma = sinh(E * atanh(E * tau / sqrt(1 + tau * tau)))
        val tauI = tau * sqrt(1 + sigma * sigma) - sigma * sqrt(1 + tau * tau)
        delta = (tauPrime - tauI) / sqrt(1 + tauI * tauI) *
            (1 + (1 - E * E) * tau * tau) / ((1 - E * E) * sqrt(1 + tau * tau))
        tau += delta
    } while (abs(delta) > 1e-12 && ++steps < 20)
    val latitude = Math.toDegrees(atan(tau))
    var longitude = Math.toDegrees(atan2(sinhEtaPrime, cosXiPrime) + centralMeridian(zone))
    if (longitude > 180) longitude -= 360
    if (longitude < -180) longitude += 360
    return MLatLng(latitude, longitude)
}

/** Column letters repeat every 3 zones: A..H in zones 1, 4..., J..R in 2, 5..., S..Z in 3, 6... */
internal fun mgrsColumnLetter(zone: Int, easting: Long): Char =
    MGRS_COLUMN_LETTERS[(zone - 1) % 3][(easting / 100_000).toInt() - 1]

/** Row letters cycle every 2000 km of northing, starting at F in even zones. */
internal fun mgrsRowLetter(zone: Int, northing: Long): Char =
    MGRS_ROW_LETTERS[((northing / 100_000) % 20 + if (zone % 2 == 0) 5 else 0).toInt() % 20]

/**
 * The point of an MGRS reference. [easting] and [northing] are the meters within the 100 km
 * square; the 2000 km cycle of the row letters is placed by the latitude band.
 */
internal fun fromMgrs(zone: Int, band: Char, column: Char, row: Char, easting: Double, northing: Double): MLatLng {
    require(zone in 1..60) { "MGRS zone ($zone) has to be between 1 and 60" }
    require(band in UTM_BANDS) { "MGRS band ($band) is not one of $UTM_BANDS" }
    val columnIndex = MGRS_COLUMN_LETTERS[(zone - 1) % 3].indexOf(column)
    val rowIndex = MGRS_ROW_LETTERS.indexOf(row)
    require(columnIndex >= 0) { "MGRS column letter ($column) does not belong to zone $zone" }
    require(rowIndex >= 0) { "MGRS row letter ($row) is not one of $MGRS_ROW_LETTERS" }
    val fullEasting = (columnIndex + 1) * 100_000.0 + easting
    val rowNorthing = ((rowIndex - (if (zone % 2 == 0) 5 else 0) + 20) % 20) * 100_000.0 + northing
    // The band's southern edge on the central meridian has the lowest northing of the band.
    val bandLatitude = (UTM_BANDS.indexOf(band) - 10) * 8.0
    val centralLongitude = (zone - 1) * 6 - 180 + 3.0
    val bandNorthing = floor(toUtm(MLatLng(bandLatitude, centralLongitude)).northing / 100_000) * 100_000
    var fullNorthing = rowNorthing
    while (fullNorthing < bandNorthing) fullNorthing += 2_000_000
    return fromUtm(zone, band, fullEasting, fullNorthing)
}
