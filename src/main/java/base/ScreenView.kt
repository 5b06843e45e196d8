package base

/**
 * The names the text-photo screens give a screen reported under its name.
 */
typealias ScreenView = FragmentInfo

typealias NamedScreenInfo = FragmentInfo
