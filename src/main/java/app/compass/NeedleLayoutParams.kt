package app.compass

/** Where the compass needle is drawn: the point it turns about and its length, in pixels. */
data class NeedleLayoutParams(
    val centerX: Float,
    val centerY: Float,
    val length: Float,
)
