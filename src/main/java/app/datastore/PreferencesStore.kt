package app.datastore

import android.content.Context

/**
 * The preferences file [name] of this context as a [SharedPreferencesDataStore].
 */
fun Context.preferences(name: String): SharedPreferencesDataStore =
    SharedPreferencesDataStore(getSharedPreferences(name, Context.MODE_PRIVATE), name)

/**
 * A key named by this string, for a value stored as text.
 */
fun String.preferencesKey(): PreferenceKey<String> = KeyImpl(this)

/**
 * A key named [name], for a value stored as a boolean.
 */
fun booleanPreferencesKey(name: String): PreferenceKey<Boolean> = KeyImpl(name)

/**
 * The preferences file [name] of this context as a data store; without a name, the app's default
 * preferences file.
 */
fun Context.preferenceStore(name: String = packageName + "_preferences"): SharedPreferencesDataStore =
    preferences(name)
