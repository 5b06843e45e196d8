package app.location

/**
 * A photo to load from the file at [path].
 */
data class PathImageRequest(val path: String)
