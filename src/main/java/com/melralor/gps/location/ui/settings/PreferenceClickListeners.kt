package com.melralor.gps.location.ui.settings

import androidx.preference.Preference

/**
 * A preference's click listener, under the name the shrunk preference library gives its field.
 */
internal var Preference.e: Preference.OnPreferenceClickListener?
    get() = onPreferenceClickListener
    set(value) {
        onPreferenceClickListener = value
    }
