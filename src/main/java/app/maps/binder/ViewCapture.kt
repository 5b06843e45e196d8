/*
 * Turns a view into a bitmap. awaitLayout waits for a non-zero size, which callers need first
 * because Bitmap.createBitmap throws on a zero width or height. From API 26, captureBitmap copies
 * the view's area out of its activity's window with PixelCopy. Earlier, it draws the view onto a
 * canvas.
 */
package app.maps.binder

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.view.Window
import androidx.fragment.app.FragmentActivity
import app.util2.getLocationInWindow
import capture.CopyListener
import com.quanoria.android.apps.base.ui.lib.android.util.isDarkMode
import kotlin.coroutines.suspendCoroutine
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay

/**
 * Polls until the view has a non-zero size, failing when it gets detached.
 */
suspend fun View.awaitLayout() {
    // 500 tries 10 ms apart give the view at least about five seconds to be laid out.
    repeat(500) {
        if (!isAttachedToWindow) {
            throw IllegalStateException("View not attached $this")
        }
        if (height != 0 && width != 0) {
            return
        }
        delay(10.toDuration(DurationUnit.MILLISECONDS))
    }
    throw IllegalStateException("height or width is zero $this")
}

/**
 * The view as its window shows it.
 */
suspend fun View.captureBitmap(): Result<Bitmap> {
    // PixelCopy's window request needs API 26, so older devices draw the view onto a canvas
    // instead.
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        captureViewBitmap(this)
    } else {
        runCatching {
            val window = findFragmentActivity(context)?.window ?: throw IllegalArgumentException("No Window")
            captureWindowBitmap(this, window).getOrThrow()
        }
    }
}

private suspend fun captureWindowBitmap(view: View, window: Window): Result<Bitmap> = runCatching {
    val createBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    // The view's bounds in window coordinates, e.g. a 1080x600 view at (0, 200) gives Rect(0, 200,
    // 1080, 800).
    val topLeft = view.getLocationInWindow()
    val rect = Rect(topLeft.x, topLeft.y, topLeft.x + view.width, topLeft.y + view.height)
    // Throws, and so fails the Result, when called from a thread with no looper.
    val handler = Handler(requireNotNull(Looper.myLooper()))
    suspendCoroutine<Bitmap> { continuation ->
        PixelCopy.request(window, rect, createBitmap, CopyListener(continuation, createBitmap), handler)
    }
}

private fun captureViewBitmap(view: View): Result<Bitmap> = runCatching {
    Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also {
        val canvas = Canvas(it)
        // The theme's background colour fills the bitmap first, so transparent parts of the view
        // are not left see-through.
        canvas.drawColor(if (view.context.isDarkMode()) Color.BLACK else Color.WHITE)
        view.draw(canvas)
    }
}

private tailrec fun findFragmentActivity(context: Context): FragmentActivity? {
    // Unwraps wrapper contexts one base at a time and ends with null at a non-wrapper that is not
    // a FragmentActivity.
    return context as? FragmentActivity ?: findFragmentActivity((context as? ContextWrapper)?.baseContext ?: return null)
}
