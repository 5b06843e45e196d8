package app.startup

import app.datastore.PreferenceKey

class StartupPreferences {
    /** The launch count, stored as text. */
    val launchCountKey: PreferenceKey<String> = PreferenceKey("launchCount")
}
