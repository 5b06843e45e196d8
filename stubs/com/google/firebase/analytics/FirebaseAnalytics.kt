// STAND-IN for Firebase Analytics (not among this build's libraries): the user id and events go to
// the debug log.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

class FirebaseAnalytics {
    fun setUserId(id: String?) {
        Log.d(TAG, "userId=$id")
    }

    fun logEvent(name: String, params: Bundle?) {
        Log.d(TAG, "$name $params")
    }

    object Event {
        const val SCREEN_VIEW = "screen_view"
    }

    object Param {
        const val SCREEN_NAME = "screen_name"
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"

        internal val instance = FirebaseAnalytics()
    }
}
