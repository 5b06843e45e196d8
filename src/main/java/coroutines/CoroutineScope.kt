package coroutines

/**
 * The name the account coroutines give kotlinx's coroutine scope.
 */
typealias CoroutineScope = kotlinx.coroutines.CoroutineScope
