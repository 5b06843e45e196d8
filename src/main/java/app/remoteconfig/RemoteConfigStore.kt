package app.remoteconfig

import app.datastore.PreferenceKey

/**
 * The remote config keys mirrored into preferences, each under [keyFor] of its name.
 */
class RemoteConfigStore(val keys: Set<String>, private val prefix: String) {
    fun keyFor(name: String): PreferenceKey<String> = PreferenceKey(prefix + name)
}
