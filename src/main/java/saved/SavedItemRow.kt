package saved

import image.ImageSource

/**
 * A saved location's photo row: [item] is the saved photo it shows.
 */
data class SavedItemRow(val item: SavedItemImage)

/** A saved location's photo, as the image loader takes it. */
data class SavedItemImage(val image: ImageSource)
