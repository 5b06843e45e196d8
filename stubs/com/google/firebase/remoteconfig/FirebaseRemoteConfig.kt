// STAND-IN for Firebase Remote Config (not among this build's libraries): the active values are the
// defaults set through setDefaultsAsync (none unless a test sets them); a fetch activates nothing.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    private var defaults: Map<String, Any> = emptyMap()

    /** The active values by key: the defaults. */
    val all: Map<String, FirebaseRemoteConfigValue>
        get() = defaults.mapValues { (_, value) -> object : FirebaseRemoteConfigValue { override fun asString() = value.toString() } }

    /** Sets the default values, which are the active ones here. */
    fun setDefaultsAsync(values: Map<String, Any>): Task<Void?> {
        defaults = values.toMap()
        return Tasks.forResult(null)
    }

    /** Fetches and activates the values; true if new values were activated. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}

interface FirebaseRemoteConfigValue {
    fun asString(): String
}
