package app.photo.base

/**
 * How a photo explorer screen is framed by its activity.
 */
interface ScreenStyle

/** The activity's own frame, unchanged. */
object DefaultScreenStyle : ScreenStyle
