package events

/**
 * The tracker a [TrackerControl] reports its events to.
 */
interface EventTracker
