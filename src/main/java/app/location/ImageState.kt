package app.location

/**
 * What is saved with a location photo: the image with the location drawn on it, the clear image,
 * or no image.
 */
enum class ImageState {
    FilledImage,
    ClearImage,
    NoImage
}
