// STAND-IN for Crashlytics' KeyValueBuilder (Firebase Crashlytics is an outside service not among
// this build's libraries): it collects the custom keys it is given.
package com.google.firebase.crashlytics

class KeyValueBuilder {
    val keys = LinkedHashMap<String, String>()

    fun key(key: String, value: String) {
        keys[key] = value
    }
}
