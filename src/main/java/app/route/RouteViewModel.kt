package app.route

import android.content.Context
import app.location.model.MLatLng

/**
 * The route screen's target; null until one is chosen. Its texts are worded through [context].
 */
class RouteViewModel(val context: Context) {
    var targetCoordinate: MLatLng? = null
}
