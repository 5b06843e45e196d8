/*
 * Holds standalone lambdas that turn stored preferences, download progress and transects into
 * values for the elevation screen, plus JSON builder settings and small preference edits. Inputs
 * come as parameters or receivers, apart from the ads manager reached through its global instance.
 * The most involved lambda splits a transect into evenly spaced great-circle points.
 */
package app.radar.elevation

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.fragment.app.FragmentActivity
import com.facebook.appevents.formatNumber
import download.DownloadState
import flags.FeatureFlags
import geo.LatLng
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonArraySerializer
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonLiteralSerializer
import kotlinx.serialization.json.JsonNullSerializer
import kotlinx.serialization.json.JsonObjectSerializer
import kotlinx.serialization.json.JsonPrimitiveSerializer
import kotlinx.serialization.json.defer
import kotlinx.serialization.json.internal.printQuoted
import listing.ListingItem
import app.elevation.DownloadProgress
import model.MapType
import model.Transect
import app.ads2.AdsManager
import overlay.OverlayPreferences
import search.SearchResult
import settings.ElevationPreferences

/** Reads the stored sample count, defaulting to 0. */
internal val readSampleCount = { preferences: Preferences ->
    preferences[ElevationPreferences.sampleCount] ?: 0
}

/** Reads the compass preference, defaulting to `true`. */
internal val readCompassEnabled = { preferences: Preferences ->
    preferences[ElevationPreferences.compassEnabled] ?: true
}

/** Reads the stored map type index, falling back to [MapType.Satellite] for unknown indexes. */
internal val readMapType = { preferences: Preferences ->
    MapType.entries.getOrNull(preferences[ElevationPreferences.mapType] ?: 0) ?: MapType.Satellite
}

internal val hasLocation = { location: LatLng? -> location != null }

/** Turns download progress into a per-mille value and a "done / total" label. */
internal val toDownloadState = { progress: DownloadProgress? ->
    val permille =
        if (progress != null) {
            (progress.done.toDouble() / progress.total * 1000).toInt().coerceAtMost(1000)
        } else {
            // No progress means 0 per mille and, below, an empty label. In the branch above, 3
            // done of 8 gives 375. A total of 0 gives NaN, hence 0, when done is 0, and Infinity
            // capped to 1000 otherwise.
            0
        }
    val text = progress?.let { "${formatNumber(it.done)} / ${formatNumber(it.total)}" } ?: ""
    DownloadState(permille, text, progress)
}

/**
 * Splits the great circle between the transect's start and end into points, one per
 * distance unit, using spherical interpolation.
 */
internal val toTransectPoints = { transect: Transect? ->
    if (transect == null) {
        emptyList<LatLng>()
    } else {
        val start = transect.start
        val end = transect.end
        val lat1 = Math.toRadians(start.latitude)
        val lon1 = Math.toRadians(start.longitude)
        val lat2 = Math.toRadians(end.latitude)
        val lon2 = Math.toRadians(end.longitude)
        // This is the haversine term of the two points. The next line turns it into the central
        // angle in radians that the interpolation weights use.
        val haversine = sin((lat2 - lat1) / 2).pow(2) + cos(lat1) * cos(lat2) * sin((lon2 - lon1) / 2).pow(2)
        val angle = atan2(sqrt(haversine), sqrt(1 - haversine)) * 2
        // There is one step per whole unit returned by distanceTo, truncated. For example, 3.7
        // units gives 3 steps and points at fractions 0, 1/3, 2/3 and 1, so both ends are
        // included.
        val steps = (start.distanceTo(end) / 1.0).toInt()
        // When the points are under one unit apart, only the start is returned, so the weights
        // below, which divide by sin(angle), are never computed in that case.
        if (steps == 0) listOf(start) else (0..steps).map { step ->
            val fraction = step.toDouble() / steps
            // These are spherical interpolation weights. The weighted unit vectors are summed and
            // turned back into latitude and longitude in degrees with atan2.
            val startWeight = sin((1 - fraction) * angle) / sin(angle)
            val endWeight = sin(fraction * angle) / sin(angle)
            val x = cos(lat1) * startWeight * cos(lon1) + cos(lat2) * endWeight * cos(lon2)
            val y = cos(lat1) * startWeight * sin(lon1) + cos(lat2) * endWeight * sin(lon2)
            val z = sin(lat1) * startWeight + sin(lat2) * endWeight
            LatLng(Math.toDegrees(atan2(z, sqrt(x * x + y * y))), Math.toDegrees(atan2(y, x)))
        }
    }
}

/**
 * Lists the five JSON element kinds by name. defer fetches each descriptor only when it is first
 * accessed.
 */
internal val jsonElementDescriptor: ClassSerialDescriptorBuilder.() -> Unit = {
    element("JsonPrimitive", defer { JsonPrimitiveSerializer.descriptor })
    element("JsonNull", defer { JsonNullSerializer.descriptor })
    element("JsonLiteral", defer { JsonLiteralSerializer.descriptor })
    element("JsonObject", defer { JsonObjectSerializer.descriptor })
    element("JsonArray", defer { JsonArraySerializer.descriptor })
}

/** Formats a JSON object entry as `"key":value`. */
internal val jsonEntryToString = { (key, value): Map.Entry<String, JsonElement> ->
    val builder = StringBuilder()
    printQuoted(key, builder)
    builder.append(':').append(value).toString()
}

/**
 * Lets decoding skip keys the target class lacks and accept lenient input such as unquoted
 * strings.
 */
internal val lenientJson: JsonBuilder.() -> Unit = {
    ignoreUnknownKeys = true
    isLenient = true
}

/**
 * Returns null for an empty list.
 */
internal val lastSearchResult = { results: List<SearchResult> -> results.lastOrNull() }

/**
 * Same two settings as lenientJson.
 */
internal val tolerantJson: JsonBuilder.() -> Unit = {
    isLenient = true
    ignoreUnknownKeys = true
}

internal val relaxedJson: JsonBuilder.() -> Unit = {
    isLenient = true
    ignoreUnknownKeys = true
}

/**
 * Reads the current state from the preferences being edited, so each run inverts it.
 */
internal val toggleOverlay: MutablePreferences.() -> Unit = {
    this[OverlayPreferences.enabled] = !OverlayPreferences.isEnabled(this)
}

/**
 * requireNotNull throws if no ads manager instance exists, and then nothing is logged.
 */
internal val reportAdsBlocked = { activity: FragmentActivity ->
    requireNotNull(AdsManager.instance).eventLogger.logEvent(activity, "AdsBlocked", activity, true)
}

internal val listingValue = { item: ListingItem -> item.value }

/** Reads the stored overlay index, defaulting to 0. */
internal val readOverlayIndex = { preferences: Preferences ->
    preferences[OverlayPreferences.selectedIndex] ?: 0
}

internal val disableFeatureFlag: MutablePreferences.() -> Unit = {
    this[FeatureFlags.enabled] = false
}

/**
 * Like lenientJson, but null properties are left out when encoding, and a missing nullable field
 * decodes as null.
 */
internal val compactJson: JsonBuilder.() -> Unit = {
    ignoreUnknownKeys = true
    isLenient = true
    explicitNulls = false
}
