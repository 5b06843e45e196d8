package app.flow

/**
 * The name the view models give a value that can be read, observed and set.
 */
typealias MutableValue<T> = kotlinx.coroutines.flow.MutableStateFlow<T>
