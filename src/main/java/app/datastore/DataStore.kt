package app.datastore

/**
 * The name callers give the app's settings store, [app.storage.DataStore].
 */
typealias DataStore = app.storage.DataStore
