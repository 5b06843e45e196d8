package app.datastore

/**
 * The name the map screen, the photo dialog and the legacy-photo migration give the settings store.
 */
typealias DataStore = app.storage.DataStore
