package app.core

import app.datastore.KeyImpl

/** The owner of an int preference (DataStoreIntEditor's kind 1 writes its [key]). */
interface PrefsOwner {
    val key: KeyImpl<*>
}
