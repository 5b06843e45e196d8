package events

import android.graphics.Rect
import b8.c_2

/**
 * A controller with a [EventTracker]: it takes events, has a mode, runs batches of requests and
 * covers a region ([getBounds]); [reset] drops its extra settings.
 */
interface TrackerControl {
    fun onPayload(payload: EventPayload)

    fun getTracker(): EventTracker?

    fun setTracker(tracker: EventTracker?)

    fun getMode(): Int

    fun setMode(mode: Int)

    /** Runs the requests in [list] with [mode] and [type]; the future completes with their results. */
    fun submitRequests(list: ArrayList<*>?, mode: Int, type: Int): c_2<*>

    fun getBounds(): Rect

    fun reset()
}
