// STAND-IN for an R8-merged helper class of a bundled library (filed under com.facebook.appevents):
// of its many roles the code calls only its preference-key builders, which give the app's typed keys.
package com.facebook.appevents

import app.datastore.PreferenceKey

object g_2 {
    /** A key for a value stored as text. */
    @JvmStatic
    fun d0(name: String): PreferenceKey<String> = PreferenceKey(name)

    /** A key for a value stored as a boolean. */
    @JvmStatic
    fun F(name: String): PreferenceKey<Boolean> = PreferenceKey(name)

    /** A key for a value stored as a long. */
    @JvmStatic
    fun Q(name: String): PreferenceKey<Long> = PreferenceKey(name)
}
