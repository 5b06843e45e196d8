package map

/**
 * The name the map screen's binding gives the screen's view model, [mapscreen.MapViewModel].
 */
typealias MapViewModel = mapscreen.MapViewModel
