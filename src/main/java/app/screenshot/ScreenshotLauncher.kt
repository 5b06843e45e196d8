package app.screenshot

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withResumed
import app.consent.CapturedSnapshot
import app.consent.ConsentHolder
import app.crashreport.VariantHandler
import app.fragment.Fragment
import app.maps.binder.awaitLayout
import app.maps.binder.captureBitmap
import app.saved.ui.FilesPagerFragment
import app.util2.getLocationInWindow
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Class-level state: canLaunch lives in the companion, so it is shared by every instance, while
 * fileStore belongs to each instance.
 */
class ScreenshotLauncher {
    private val fileStore = ConsentHolder(0)
    private val screenshotHandler = VariantHandler(1)

    /**
     * Wraps every failure in a Result but rethrows CancellationException, so cancelling the
     * calling coroutine still stops it.
     */
    suspend fun tryOpenFullscreen(
        fragment: Fragment,
        viewName: String,
        files: List<SnapshotSource>,
        fromRoot: Boolean,
    ): Result<Unit> = runCatching {
        openFullscreen(fragment, viewName, files, fromRoot)
    }.onFailure { if (it is CancellationException) throw it }

    private suspend fun openFullscreen(
        fragment: Fragment,
        viewName: String,
        files: List<SnapshotSource>,
        fromRoot: Boolean,
    ) {
        // Suspends until the fragment is at least RESUMED, so capture never starts while it is
        // paused or stopped.
        fragment.lifecycle.withResumed { }

        // With fromRoot set, the first child of the window's decor view is used; this throws if
        // the decor view is not a ViewGroup or has no children.
        val owner = if (fromRoot) {
            (fragment.requireActivity().window.decorView as? ViewGroup)
                ?.children?.firstOrNull() ?: throw IllegalArgumentException("Failed to find root view")
        } else {
            fragment.requireView()
        }

        val result = saveSnapshots(viewName, owner, files).getOrThrow()

        // Capture and saving can suspend for a while, so the state is checked again before
        // launching; require throws IllegalArgumentException if the fragment has left RESUMED.
        require(fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            "Fragment in wrong state ${fragment.lifecycle.currentState}"
        }

        val context = fragment.requireActivity()
        // The saved files and viewName travel under the keys "viewName" and "files" as arguments
        // for FilesPagerFragment.
        val launch = Intent(context, FullscreenActivity::class.java).apply {
            putExtras(
                FullscreenActivity.bundleFor(
                    FilesPagerFragment::class,
                    bundleOf("viewName" to viewName, "files" to result),
                ),
            )
        }

        context.startActivity(launch)
    }

    private suspend fun saveSnapshots(
        viewName: String,
        source: View,
        sources: List<SnapshotSource>,
    ): Result<List<File>> = runCatching {
        runOnce()
        // Waiting for layout on the source view, and then on each grouped view, makes sure
        // positions and sizes are valid before the bitmap is taken and createSnapshot measures
        // offsets.
        source.awaitLayout()

        for (snapshot in sources) {
            source.captureViews(snapshot)
        }

        // One bitmap of the whole source view is captured and shared by every snapshot.
        val bitmap = source.captureBitmap().getOrThrow()
        val result = sources.map { snapshot -> source.createSnapshot(bitmap, snapshot) }
        // The screenshots are saved on the IO dispatcher, and the result is passed to loadFiltered
        // along with viewName.
        fileStore.loadFiltered(
            viewName,
            withContext(Dispatchers.IO) {
                screenshotHandler.saveScreenshot(result)
            },
        ).getOrThrow()
    }

    private suspend fun View.captureViews(source: SnapshotSource) {
        // A SnapshotResult already carries its own position and bitmap, so there is no view to
        // wait for.
        when (source) {
            is SnapshotResult -> Unit

            is ViewIdGroup -> {
                // Each id is converted with toInt, and requireViewById throws if no view under
                // this one has that id.
                source.ids.map { specifier ->
                    ViewCompat.requireViewById<View>(this, specifier.toInt())
                }.forEach { view ->
                    view.awaitLayout()
                }
            }
        }
    }

    // Initializes the file store only on the first call.
    private suspend fun runOnce() {
        // The flag is cleared before initializeSdk runs, so a failed initialization is not tried
        // again on later calls.
        if (canLaunch.get()) {
            canLaunch.set(false)
            fileStore.initializeSdk().getOrThrow()
        }
    }

    private companion object {
        private val canLaunch = AtomicBoolean(true)

        private fun View.createSnapshot(
            bitmap: Bitmap,
            source: SnapshotSource,
        ): CapturedSnapshot = when (source) {
            is SnapshotResult -> CapturedSnapshot(
                screenShotView = this,
                screenShot = bitmap,
                screenShotPoint = source.position,
                name = source.name,
                container = source.bitmap,
            )

            is ViewIdGroup -> {
                val sourceView = this
                val childViews = source.ids.map { specifier ->
                    ViewCompat.requireViewById<View>(this, specifier.toInt())
                }

                // Each view's window location is made relative to the source view; for example, an
                // anchor at (10,100) and a 40x20 view at (30,150) give Rect(20,50,60,70).
                val layouts = childViews.map { view ->
                    val anchor = sourceView.getLocationInWindow()
                    val offset = view.getLocationInWindow()
                    Rect(
                        (offset.x - anchor.x), (offset.y - anchor.y),
                        ((offset.x - anchor.x) + view.width), ((offset.y - anchor.y) + view.height),
                    )
                }

                // This is the union of all child rectangles; minOf and maxOf throw if ids is
                // empty.
                val finalLayout = Rect(
                    layouts.minOf { rect -> rect.left },
                    layouts.minOf { rect -> rect.top },
                    layouts.maxOf { rect -> rect.right },
                    layouts.maxOf { rect -> rect.bottom },
                )

                val centerPoint = Point(finalLayout.centerX(), finalLayout.centerY())
                // A transparent bitmap is sized to the union; createBitmap throws if its width or
                // height is zero.
                val emptyBitmap = Bitmap.createBitmap(
                    finalLayout.width(),
                    finalLayout.height(),
                    Bitmap.Config.ARGB_8888,
                ).apply {
                    Canvas(this).drawColor(Color.TRANSPARENT)
                }

                // The snapshot keeps the full capture and points at the union's centre in
                // source-view coordinates, with the blank bitmap as its container.
                CapturedSnapshot(
                    screenShotView = sourceView,
                    screenShot = bitmap,
                    screenShotPoint = centerPoint,
                    name = source.name,
                    container = emptyBitmap,
                )
            }
        }
    }
}
