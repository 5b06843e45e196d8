package app.maps.model

/** Builds the bounds that the map screen fits its markers into. */
typealias BoundsBuilder = com.google.android.gms.maps.model.LatLngBounds.Builder

/** A marker drawn on the map. */
typealias MarkerHandle = com.google.android.gms.maps.model.Marker
