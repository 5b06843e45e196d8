package app.tiles

/**
 * A client of the elevation tile downloads, keyed by the serialized tile it waits for
 * ([sourceKey]); its pending download is looked up in the app's RemoteTileSource.
 */
class TileSourceClient(val sourceKey: String)
