package model

import java.io.File

/** Where a photo is shown from. */
sealed interface ImageSource

/** A photo stored on this device. */
data class LocalImage(val file: File) : ImageSource

/** A photo loaded from [url]. */
data class RemoteImage(val url: String) : ImageSource

/** No photo. */
object NoImage : ImageSource
