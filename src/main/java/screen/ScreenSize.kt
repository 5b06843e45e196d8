package screen

/**
 * The screen form a screen fragment is laid out for (see [ScreenConfig]).
 */
enum class ScreenSize {
    SmallScreenPortrait,
}
