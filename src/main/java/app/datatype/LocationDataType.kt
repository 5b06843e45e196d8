package app.datatype

/**
 * Whether a saved location is kept as text or with a photo.
 */
enum class LocationDataType { TEXT, PHOTO }
