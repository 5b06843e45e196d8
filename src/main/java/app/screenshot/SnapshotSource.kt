package app.screenshot

import android.graphics.Bitmap
import android.graphics.Point

/**
 * One step of a screenshot tutorial: the part of a screen a page points at and the text it shows.
 */
sealed class SnapshotSource {
    abstract val name: String
}

/** A step drawn from a ready [bitmap], centred at [position] of the screen. */
class SnapshotResult(
    override val name: String,
    val position: Point,
    val bitmap: Bitmap,
) : SnapshotSource()

/** A step over the views with these [ids]; it covers the smallest rectangle around all of them. */
class ViewIdGroup(
    override val name: String,
    val ids: List<Int>,
) : SnapshotSource()
