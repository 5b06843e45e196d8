package com.melralor.gps.location.ui.compass

import android.location.Location
import androidx.lifecycle.viewModelScope
import app.location.model.LatLng2
import app.sync.LocationReaderController
import compass.CompassViewModel
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import model.InfoDetails
import tracking.locationFlow

/**
 * The compass screen's view model: the heading the screen reads from the orientation sensors and,
 * with a target, the target in the header and its bearing and distance from the current location.
 */
class CompassViewModelImpl(locationReader: LocationReaderController, val target: LatLng2?) : CompassViewModel() {
    /** Degrees clockwise from magnetic north, null before the first sensor reading. */
    val heading = MutableStateFlow<Float?>(null)

    override val title: StateFlow<String?> =
        MutableStateFlow(target?.let { String.format(Locale.US, "%.6f, %.6f", it.latitude, it.longitude) })

    override val headerVisible: StateFlow<Boolean> = MutableStateFlow(target != null)

    override val details: StateFlow<InfoDetails?> =
        combine(heading, locationReader.locationFlow(viewModelScope)) { degrees, location ->
            compassDetails(degrees, location?.coordinate?.latLng, target)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, compassDetails(null, null, target))
}

private val DIRECTIONS = listOf("N", "NE", "E", "SE", "S", "SW", "W", "NW")

/**
 * The compass texts: the heading and its direction as status ("-" before a reading), and with a
 * location and a target, the bearing to the target (degrees clockwise from true north) as primary
 * and its distance as secondary.
 */
internal fun compassDetails(heading: Float?, from: LatLng2?, target: LatLng2?): InfoDetails {
    val degrees = heading?.let { (it.roundToInt() % 360 + 360) % 360 }
    var bearing: String? = null
    var distance: String? = null
    if (from != null && target != null) {
        val results = FloatArray(2)
        Location.distanceBetween(from.latitude, from.longitude, target.latitude, target.longitude, results)
        bearing = "${(results[1].roundToInt() % 360 + 360) % 360}°"
        distance = if (results[0] < 1000f) "${results[0].roundToInt()} m" else String.format(Locale.US, "%.2f km", results[0] / 1000f)
    }
    return InfoDetails(
        label = null, title = null, caption = null, primary = bearing,
        status = degrees?.let { "$it°" } ?: "-", secondary = distance,
        statusDetail = degrees?.let { DIRECTIONS[((it + 22) % 360) / 45] } ?: "-",
        description = null, hint = null, hintVisible = false,
    )
}
