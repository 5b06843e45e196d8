package app.datastore

/**
 * The name callers give a preferences data store.
 */
typealias IPreferencesDataStore = app.storage.DataStore
