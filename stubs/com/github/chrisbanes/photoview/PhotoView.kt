// STAND-IN for the PhotoView library (com.github.chrisbanes.photoview, a zoomable ImageView), which
// is not among this build's libraries: it shows the image without pinch zoom, so its scale stays 1.
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

open class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    val attacher: PhotoViewAttacher = PhotoViewAttacher()

    val scale: Float get() = attacher.scale
}

/** Holds the zoom of a [PhotoView]; without gestures the scale stays 1. */
class PhotoViewAttacher {
    val scale: Float = 1f

    private var listener: OnScaleChangedListener? = null

    fun setOnScaleChangeListener(listener: OnScaleChangedListener?) {
        this.listener = listener
    }
}

fun interface OnScaleChangedListener {
    fun onScaleChange(scaleFactor: Float, focusX: Float, focusY: Float)
}
