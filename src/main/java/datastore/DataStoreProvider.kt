package datastore

import android.content.Context
import app.datastore.PreferencesEditor
import app.datastore.PreferencesImpl
import app.datastore.SharedPreferencesDataStore

/** The app's libraries' preference stores by name (the remote-messaging library's among them). */
object DataStoreProvider {
    fun getStore(context: Context, name: String): Store = Store(context.sharedPreferencesDataStore(name))

    class Store(private val store: SharedPreferencesDataStore) {
        fun preferences(): PreferencesImpl = store.asReader()

        fun edit(block: (PreferencesEditor) -> Unit) = store.edit(block)
    }
}
