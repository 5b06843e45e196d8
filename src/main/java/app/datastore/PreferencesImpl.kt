/*
 * Gives a read-only, typed view over a snapshot map.
 */
package app.datastore

open class PreferencesImpl(private val keyValues: Map<String, Any?>) {

	operator fun <T : Any> get(key: KeyImpl<T>): T? {
		// An absent key and a stored null both give null.
		if (key.name !in keyValues) {
			return null
		}

		return keyValues[key.name] as T
	}

}
