package app.tiles

/**
 * A client of the elevation tile cache, keyed by the serialized tile it reads ([sourceKey]); a
 * download still pending for it is looked up in the app's RemoteTileSource.
 */
class TileCacheClient(val sourceKey: String)
