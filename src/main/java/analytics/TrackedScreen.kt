package analytics

import base.ScreenInfo

/** What a screen tells analytics about itself: its name. */
typealias Screen = ScreenInfo

/**
 * A screen reported under [name], with the options menu [menuRes] it shows.
 */
class TrackedScreen(override val name: String, val menuRes: Int) : ScreenInfo
