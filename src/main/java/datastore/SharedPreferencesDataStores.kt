package datastore

import android.content.Context
import app.datastore.SharedPreferencesDataStore

/** The app's preferences file [name] as a data store. */
fun Context.sharedPreferencesDataStore(name: String): SharedPreferencesDataStore =
    SharedPreferencesDataStore(getSharedPreferences(name, Context.MODE_PRIVATE), name)
