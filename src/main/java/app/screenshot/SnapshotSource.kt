package app.screenshot

import android.graphics.Bitmap
import android.graphics.Point

/**
 * One step of a screenshot tutorial: the part of a screen a page points at and the text it shows.
 */
sealed class SnapshotSource {
    abstract val name: String
}

/** A step drawn from a ready [background] bitmap, centred at [position] of the screen, titled [text]. */
class SnapshotResult(
    val text: String,
    val position: Point,
    val background: Bitmap,
) : SnapshotSource() {
    override val name: String get() = text
    val bitmap: Bitmap get() = background
}

/** A step over the views with these [ids]; it covers the smallest rectangle around all of them. */
class ViewIdGroup(
    override val name: String,
    val ids: List<Int>,
) : SnapshotSource() {
    /** A step over the one view [viewId], titled [tag]. */
    constructor(tag: String, viewId: Int) : this(tag, listOf(viewId))
}
