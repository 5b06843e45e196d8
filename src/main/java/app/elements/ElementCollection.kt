package app.elements

/**
 * The name callers give a collection whose elements are copied one by one.
 */
typealias ElementCollection = Iterable<Any?>
