package com.melralor.gps.location.ui.compass

import android.content.Context
import android.location.Location
import androidx.lifecycle.viewModelScope
import app.convert.toNewLocationData
import app.drawing.CallbackDispatcher
import app.location.model.LatLng2
import app.map.coroutines.CompassUnitsHolder
import app.route.RouteViewModel
import app.sync.LocationReaderController
import b4.RouteSummary
import compass.CompassViewModel
import kotlin.math.roundToInt
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import units.UnitsSettings
import model.InfoDetails
import tracking.locationFlow

/**
 * The compass screen's view model: the heading the screen reads from the orientation sensors and,
 * with a target, the target in the header and its bearing and distance from the current location.
 * The target and the distance are written in the compass's units (CompassSyncJob's CompassUnitsHolder).
 */
class CompassViewModelImpl(context: Context, locationReader: LocationReaderController, val target: LatLng2?) : CompassViewModel() {
    /** Degrees clockwise from magnetic north, null before the first sensor reading. */
    val heading = MutableStateFlow<Float?>(null)

    private val location = locationReader.locationFlow(viewModelScope)

    private val units = callbackFlow<UnitsSettings> {
        CompassUnitsHolder.value?.let { send(it) }
        CompassUnitsHolder.listeners.add(this)
        awaitClose { CompassUnitsHolder.listeners.remove(this) }
    }

    private val route: StateFlow<RouteSummary?> = RouteViewModel(context).let { routeViewModel ->
        routeViewModel.targetCoordinate = target
        combine(location, units) { fix, units ->
            CallbackDispatcher(18, routeViewModel).invoke(fix?.toNewLocationData(), units) as RouteSummary
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    }

    override val title: StateFlow<String?> = route.map { summary ->
        summary?.takeIf { it.hasTarget }?.target?.let { "${it.latitude}, ${it.longitude}" }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    override val headerVisible: StateFlow<Boolean> = MutableStateFlow(target != null)

    override val details: StateFlow<InfoDetails?> =
        combine(heading, location, route) { degrees, fix, summary ->
            compassDetails(degrees, fix?.coordinate?.latLng, target, summary?.takeIf { it.hasTarget }?.distance)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, compassDetails(null, null, target, null))
}

private val DIRECTIONS = listOf("N", "NE", "E", "SE", "S", "SW", "W", "NW")

/**
 * The compass texts: the heading and its direction as status ("-" before a reading), with a
 * location and a target the bearing to the target (degrees clockwise from true north) as primary,
 * and the target's [distance] as secondary.
 */
internal fun compassDetails(heading: Float?, from: LatLng2?, target: LatLng2?, distance: String?): InfoDetails {
    val degrees = heading?.let { (it.roundToInt() % 360 + 360) % 360 }
    var bearing: String? = null
    if (from != null && target != null) {
        val results = FloatArray(2)
        Location.distanceBetween(from.latitude, from.longitude, target.latitude, target.longitude, results)
        bearing = "${(results[1].roundToInt() % 360 + 360) % 360}°"
    }
    return InfoDetails(
        label = null, title = null, caption = null, primary = bearing,
        status = degrees?.let { "$it°" } ?: "-", secondary = distance,
        statusDetail = degrees?.let { DIRECTIONS[((it + 22) % 360) / 45] } ?: "-",
        description = null, hint = null, hintVisible = false,
    )
}
