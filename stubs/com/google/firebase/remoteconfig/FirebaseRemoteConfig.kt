// STAND-IN for Firebase Remote Config (not among this build's libraries): no value is active and a
// fetch activates nothing.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    /** The active values by key: none. */
    val all: Map<String, FirebaseRemoteConfigValue>
        get() = emptyMap()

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
