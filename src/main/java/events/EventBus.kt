package events

import kotlinx.coroutines.channels.SendChannel

/**
 * A channel that takes any value, as ValnoNixRegistry sends filters to a listener's scope.
 */
typealias EventBus = SendChannel<Any?>
