package app.analytics

/**
 * A feedback sheet event; [kind] 4 is "feedback sent".
 */
data class FeedbackEvent(val kind: Int)
