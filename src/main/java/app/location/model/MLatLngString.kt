/*
 * Keeps latitude and longitude as unparsed text and converts them to an MLatLng by trying three
 * coordinate parsers in a fixed order, returning null when none succeeds.
 */
package app.location.model

import android.os.Parcelable
import app.location.parser.FallbackCoordinateParser
import app.location.parser.PrimaryCoordinateParser
import app.location.parser.SecondaryCoordinateParser
import kotlinx.parcelize.Parcelize

@Parcelize
public data class MLatLngString(val latitude: String, val longitude: String) : Parcelable {
  public fun parseCoordinate(): MLatLng? {
    val standardParsers = listOf(
      PrimaryCoordinateParser(),
      SecondaryCoordinateParser(),
      FallbackCoordinateParser(),
    )

    // Parsers are tried in order; a failing parser falls through to the next one.
    for (parser in standardParsers) {
      // A parser that throws counts as a failure, so it cannot stop the remaining parsers.
      val coordinate = runCatching { parser.parse(this) }.getOrNull()
      if (coordinate != null) return coordinate
    }

    return null
  }
}
