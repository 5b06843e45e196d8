// STAND-IN for an R8-merged helper of a bundled library (filed under com.facebook.appevents): the
// preference-key builder the session store calls.
package com.facebook.appevents

import app.datastore.PreferenceKey

object PreferenceKeys {
    @JvmStatic
    fun stringKey(name: String): PreferenceKey<String> = PreferenceKey(name)
}
