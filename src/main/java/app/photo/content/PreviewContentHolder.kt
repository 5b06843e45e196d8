package app.photo.content

import android.content.Intent
import photo.model.PhotoRecord

/**
 * Where the photo explorer gets its photos: the app registers [provider] in [instance].
 */
class PreviewContentHolder(val provider: PreviewContentProvider) {
    companion object {
        var instance: PreviewContentHolder? = null
    }
}

/** The app's photos for the photo explorer. */
interface PreviewContentProvider {

    /** Every photo the explorer can page through. */
    suspend fun loadPreviews(): Result<List<PhotoRecord>>

    /** The intent sharing the photo of the record [id]: the stamped photo when [stamped], else the plain one. */
    suspend fun createShareIntent(id: String, stamped: Boolean): Result<Intent>
}
