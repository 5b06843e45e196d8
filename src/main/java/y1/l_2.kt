package y1

/**
 * The preference library's click listener, as the shrunk build names it.
 */
typealias l_2 = androidx.preference.Preference.OnPreferenceClickListener
