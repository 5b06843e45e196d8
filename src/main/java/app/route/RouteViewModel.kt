package app.route

import app.location.model.MLatLng

/**
 * The route screen's target; null until one is chosen.
 */
class RouteViewModel {
    var targetCoordinate: MLatLng? = null
}
