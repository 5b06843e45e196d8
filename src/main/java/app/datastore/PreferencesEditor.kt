/*
 * Acts as a reader over a value snapshot that also records pending writes by key name;
 * SharedPreferencesDataStore.edit writes them afterwards.
 */
package app.datastore

import android.content.SharedPreferences

class PreferencesEditor internal constructor(
	val prefs: SharedPreferences,
	keyValues: Map<String, Any?>,
) : PreferencesImpl(keyValues = keyValues) {

	/**
	 * A later put to the same name replaces the earlier one.
	 */
	internal val changes = mutableMapOf<String, AnyCompat>()

	fun put(key: KeyImpl<*>, value: Any?) {
		changes[key.name] = AnyCompat(value)
	}

	/** The same as [put]. */
	operator fun set(key: KeyImpl<*>, value: Any?) = put(key, value)

}
