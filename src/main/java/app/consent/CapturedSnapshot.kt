package app.consent

import android.graphics.Bitmap
import android.graphics.Point
import android.view.View

/**
 * One captured step of a screenshot tutorial: the [screenShot] of [screenShotView], the step's
 * [name], and the [container] bitmap that marks the step's part of the screen, centred at
 * [screenShotPoint] (relative to [screenShotView]).
 */
class CapturedSnapshot(
    val screenShotView: View,
    val screenShot: Bitmap,
    val screenShotPoint: Point,
    val name: String,
    val container: Bitmap,
)
