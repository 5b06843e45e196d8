package app.settings

import app.datastore.PreferenceKey

/**
 * The int preference PreferenceIntEditor writes for its "Key" kind.
 */
object LegacyPreferenceKeys {
    val key: PreferenceKey<Int> = PreferenceKey("key")
}
