package app.datastore

/**
 * The name callers give the read-only preference snapshot held by [PreferencesImpl].
 */
typealias PreferencesSnapshot = PreferencesImpl
