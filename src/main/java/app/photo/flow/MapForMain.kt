package app.photo.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * [flow] mapped by [transform] on the main thread, held in this scope; it starts from the mapped
 * current value.
 */
fun <T, R> CoroutineScope.mapForMain(flow: StateFlow<T>, transform: (T) -> R): StateFlow<R> =
    flow.map { transform(it) }
        .flowOn(Dispatchers.Main)
        .stateIn(this, SharingStarted.Eagerly, transform(flow.value))
