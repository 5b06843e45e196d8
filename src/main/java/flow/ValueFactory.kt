package flow

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Builds the observable values of the view models.
 */
object ValueFactory {
    /** A value that starts as [value]. */
    fun <T> create(value: T): MutableStateFlow<T> = MutableStateFlow(value)
}
