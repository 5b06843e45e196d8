package app.events

/** An event handed to a dispatcher; [payload] is what the dispatcher runs with. */
class DispatchEvent(val payload: Any?)
