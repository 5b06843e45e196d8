package store

/**
 * A marker view of the map screen (MapFragment.startMarkerView and endMarkerView, injected
 * fields); no code in the tree reads a member of it.
 */
class MarkerView
