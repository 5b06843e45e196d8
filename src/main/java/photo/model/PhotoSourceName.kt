package photo.model

/**
 * The name the photo viewer gives [Photo], declared in PhotoSource.kt: a local file or a cloud URL.
 */
typealias PhotoSource = Photo
