package base

/**
 * The name the text-photo screens give a screen's analytics name.
 */
typealias AnalyticsScreen = ScreenInfo
