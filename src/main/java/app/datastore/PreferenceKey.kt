package app.datastore

/**
 * The name callers give the typed preference key held by [KeyImpl].
 */
typealias PreferenceKey<T> = KeyImpl<T>
