package editing

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import session.PreviewHost
import kotlin.coroutines.Continuation

/**
 * Loads the picked image into the preview; the third argument is the coroutine's continuation slot.
 */
class LoadImageBlock(
    private val uri: Uri?,
    private val host: PreviewHost,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        host.loadImage(uri)
    }
}
