package flows

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * A state of [transform] over [flow]. The initial value is computed from the current value now, so
 * the StateFlow never starts from a placeholder. Eagerly keeps it collecting for the life of scope.
 */
fun <T, R> mapState(scope: CoroutineScope, flow: StateFlow<T>, transform: (T) -> R): StateFlow<R> =
    flow.map { transform(it) }.stateIn(scope, SharingStarted.Eagerly, transform(flow.value))

/**
 * A state of [transform] over the latest values of both flows, started from their current values.
 */
fun <T1, T2, R> combineTwo(
    scope: CoroutineScope,
    flow1: StateFlow<T1>,
    flow2: StateFlow<T2>,
    transform: (T1, T2) -> R,
): StateFlow<R> =
    combine(flow1, flow2) { value1, value2 -> transform(value1, value2) }
        .stateIn(scope, SharingStarted.Eagerly, transform(flow1.value, flow2.value))

/**
 * A state of [transform] over the latest values of the three flows, started from their current
 * values.
 */
fun <T1, T2, T3, R> combineThree(
    scope: CoroutineScope,
    flow1: StateFlow<T1>,
    flow2: StateFlow<T2>,
    flow3: StateFlow<T3>,
    transform: (T1, T2, T3) -> R,
): StateFlow<R> =
    combine(flow1, flow2, flow3) { value1, value2, value3 -> transform(value1, value2, value3) }
        .stateIn(scope, SharingStarted.Eagerly, transform(flow1.value, flow2.value, flow3.value))

/**
 * A state of [transform] over the latest values of the five flows, started from their current
 * values.
 */
fun <T1, T2, T3, T4, T5, R> combineFive(
    scope: CoroutineScope,
    flow1: StateFlow<T1>,
    flow2: StateFlow<T2>,
    flow3: StateFlow<T3>,
    flow4: StateFlow<T4>,
    flow5: StateFlow<T5>,
    transform: (T1, T2, T3, T4, T5) -> R,
): StateFlow<R> =
    combine(flow1, flow2, flow3, flow4, flow5) { value1, value2, value3, value4, value5 ->
        transform(value1, value2, value3, value4, value5)
    }.stateIn(scope, SharingStarted.Eagerly, transform(flow1.value, flow2.value, flow3.value, flow4.value, flow5.value))
