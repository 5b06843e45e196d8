package base

/**
 * The name under which a screen is reported to analytics.
 */
interface ScreenInfo {
    val name: String
}
