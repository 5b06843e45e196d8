package app.compass

/** Where the compass dial is drawn: its centre and the radius of its ring, in pixels. */
data class CompassLayoutParams(
    val centerX: Float,
    val centerY: Float,
    val radius: Float,
)
