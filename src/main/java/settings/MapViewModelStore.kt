package settings

/**
 * The map screen's store of its view model's settings (MapFragment.mapViewModelStore, an injected
 * field); the map's view model reads its settings from its own preferences store, and no code in
 * the tree reads a member of this one.
 */
class MapViewModelStore
