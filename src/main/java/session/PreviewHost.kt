package session

import android.net.Uri

/**
 * The photo preview an image picked from the gallery is loaded into.
 */
interface PreviewHost {
    fun loadImage(uri: Uri?)
}
