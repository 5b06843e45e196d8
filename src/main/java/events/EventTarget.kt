package events

import kotlinx.coroutines.channels.ProducerScope

/**
 * The producer side of a callbackFlow that a listener sends its values to (FilterCollector).
 */
typealias EventTarget = ProducerScope<*>
