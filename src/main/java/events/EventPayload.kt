package events

/**
 * An event handed to a [TrackerControl].
 */
class EventPayload
