/*
 * Maps any EventFilter to the simple name of its runtime class.
 */
package net.sydalia

import app.events.EventFilter

object TrackerClassName : (EventFilter) -> String {
    override fun invoke(tracker: EventFilter): String = tracker.javaClass.simpleName
}
