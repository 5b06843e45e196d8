package image

/**
 * Where an image view's picture comes from: a Uri string, a drawable resource, or nothing.
 */
sealed interface ImageSource

data class UriSource(val uri: String) : ImageSource

data class ResourceSource(val resId: Int) : ImageSource

object EmptySource : ImageSource
