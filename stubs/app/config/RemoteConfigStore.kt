// STAND-IN for the analytics library's local store of Remote Config keys and values (Firebase
// Remote Config is not among this build's libraries): nothing is kept.
package app.config

class RemoteConfigStore {
    fun addKey(key: String) {}

    fun setValue(key: String, value: String) {}

    fun sync() {}

    fun clear() {}
}
