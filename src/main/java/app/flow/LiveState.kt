package app.flow

import kotlinx.coroutines.flow.StateFlow

/**
 * A view model's state that a screen or its binding observes: the current value and its changes.
 */
typealias LiveState = StateFlow<Any?>
