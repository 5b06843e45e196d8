package message

/** No remote message is configured. */
object NoMessage
