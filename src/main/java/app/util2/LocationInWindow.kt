package app.util2

import android.annotation.SuppressLint
import android.graphics.Point
import android.view.View

/**
 * The view's top-left corner in its window.
 */
@SuppressLint("UseKtx")
fun View.getLocationInWindow(): Point {
    val location = IntArray(2)
    getLocationInWindow(location)
    return Point(location[0], location[1])
}
