/*
 * Runs draw jobs: process converts DrawParameters into a request through Coroutines.toDrawRequest,
 * hands it to an ImageProcessor, and copies the outcome's files and style id into a DrawResult. A
 * Queue is started from the app lifecycle scope once that lifecycle reaches CREATED.
 */
package app.draw

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withCreated
import app.capi.Coroutines
import app.image.ImageProcessor
import t4.AppLifecycleManager
import app.queue.Queue
import kotlinx.coroutines.launch

class DrawManager : ProcessorProvider {

    companion object {
        /**
         * The shared instance is built on first access, using Kotlin's default synchronized lazy
         * mode.
         */
        val LAZY_DEFAULT = lazy(::DrawManager)
    }

    private val processor = ImageProcessor()
    private val queue = Queue(17)

    init {
        // requireNotNull throws if AppLifecycleManager has no instance yet, so this manager must
        // be constructed only after that instance exists.
        requireNotNull(AppLifecycleManager.instance).lifecycleOwner.lifecycleScope.launch {
            // Start the queue only once the app lifecycle has reached CREATED
            requireNotNull(AppLifecycleManager.instance).lifecycleOwner.lifecycle.withCreated { }
            queue.start()
        }
    }

    override suspend fun process(params: DrawParameters): Result<DrawResult> =
        runCatching {
            params.process().let { result ->
                DrawResult(result.inputFile, result.outputFile, result.styleId)
            }
        }

    private suspend fun DrawParameters.process() =
        Coroutines.toDrawRequest(this).let { request ->
            processor.draw(request)
        }
}
