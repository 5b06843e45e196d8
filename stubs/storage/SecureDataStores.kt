// STAND-IN for the encrypted preferences store (AndroidX Security's EncryptedSharedPreferences, not
// among this build's libraries): the named store is the platform's plain preferences file.
package storage

import android.content.Context
import app.datastore.SharedPreferencesDataStore

object SecureDataStores {
    @JvmStatic
    fun create(context: Context, name: String): SharedPreferencesDataStore =
        SharedPreferencesDataStore(context.getSharedPreferences(name, Context.MODE_PRIVATE), name)
}
