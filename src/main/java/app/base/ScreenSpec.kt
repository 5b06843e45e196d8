package app.base

/**
 * What a [BaseFragment] tells about itself: the [name] its screen is reported under and the
 * [orientation] it is locked to (none: the activity's own).
 */
data class ScreenSpec(
    val name: String,
    val orientation: Orientation? = null,
)
