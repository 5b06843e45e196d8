package app.photo.image

import android.widget.ImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import photo.model.PhotoSource

/**
 * Loads the photo explorer's photos into their views: the local file when it has one, else the
 * URL.
 */
object ImageLoader {

    /** Loads [source] into [view]; fails when there is none or the image cannot be loaded. */
    suspend fun load(source: PhotoSource?, view: ImageView): Result<Unit> {
        val request = when {
            source?.file != null -> Picasso.get().load(source.file)
            source?.url != null -> Picasso.get().load(source.url)
            else -> return Result.failure(IllegalArgumentException("No photo to load"))
        }
        return suspendCancellableCoroutine { continuation ->
            request.into(view, object : Callback {
                override fun onSuccess() {
                    continuation.resume(Result.success(Unit))
                }

                override fun onError(e: Exception) {
                    continuation.resume(Result.failure(e))
                }
            })
        }
    }
}
