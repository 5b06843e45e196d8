package mapscreen

import app.map.async.MapFragmentBiConsumer

/**
 * The map screen's two-argument callbacks (save a location or a drawing, select a location).
 */
typealias MapClickHandler = MapFragmentBiConsumer
