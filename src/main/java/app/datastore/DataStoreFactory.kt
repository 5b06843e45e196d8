package app.datastore

import android.content.Context

/**
 * Opens a named preferences store of the app.
 */
object DataStoreFactory {
    fun create(context: Context, name: String): SharedPreferencesDataStore = context.preferences(name)
}
