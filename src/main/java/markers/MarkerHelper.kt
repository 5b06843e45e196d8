package markers

/**
 * The map screen's marker helper (MapFragment.markerHelper, an injected field). The markers are
 * drawn by app.map.MapController through AppUtils.addLocationMarker; no code in the tree reads a
 * member of this helper.
 */
class MarkerHelper
