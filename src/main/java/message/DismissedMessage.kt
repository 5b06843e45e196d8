package message

/** The configured remote message was shown before and is not persistent. */
object DismissedMessage
