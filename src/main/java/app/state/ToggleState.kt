package app.state

/**
 * The state of a switchable entry: whether it is on ([enabled], unknown when null) and whether it
 * is hidden.
 */
data class ToggleState(val enabled: Boolean?, val hidden: Boolean)
