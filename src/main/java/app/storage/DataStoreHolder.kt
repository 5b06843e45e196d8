package app.storage

import app.datastore.preferenceStore
import t4.AppLifecycleManager

/**
 * The app's settings store made on first use (ProfileInstallerOps.lazyInstance): the default
 * preferences file of the running app.
 */
object DataStoreHolder {
    val dataStore: Lazy<DataStore> = lazy { requireNotNull(AppLifecycleManager.instance).context.preferenceStore() }
}
