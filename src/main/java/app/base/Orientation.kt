package app.base

import android.content.pm.ActivityInfo

/**
 * The orientation a screen is locked to (see [ScreenSpec]): [activityOrientation] is the value its
 * activity is given.
 */
enum class Orientation(val activityOrientation: Int) {
    Portrait(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
}
