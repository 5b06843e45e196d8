package storage

/**
 * The app's local preferences, which the settings screen gets injected (as MainActivity does).
 */
typealias PreferenceStore = prefs.LocalPrefs
