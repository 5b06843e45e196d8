package screen

/**
 * The view component of a screen that has no name of its own.
 */
object DefaultViewComponent : ViewComponent
