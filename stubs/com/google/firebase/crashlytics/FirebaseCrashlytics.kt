// STAND-IN for Firebase Crashlytics (not among this build's libraries): nothing is reported; the
// user id, keys and exceptions go to the debug log, and no earlier run crashed.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    fun setUserId(id: String) {
        Log.d(TAG, "userId=$id")
    }

    fun setCustomKey(key: String, value: String) {
        Log.d(TAG, "$key=$value")
    }

    fun recordException(e: Throwable) {
        Log.d(TAG, "recordException", e)
    }

    fun didCrashOnPreviousExecution(): Boolean = false

    companion object {
        private const val TAG = "FirebaseCrashlytics"

        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
