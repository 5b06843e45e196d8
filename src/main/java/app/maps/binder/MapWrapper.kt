package app.maps.binder

/**
 * The map the map screen draws on: Google Maps' [com.google.android.gms.maps.GoogleMap].
 */
typealias MapWrapper = com.google.android.gms.maps.GoogleMap
