// STAND-IN for the Wear OS app installer (Wear Data Layer, which these machines lack): it holds the
// activity and the settings the install flow uses; no watch is ever found, so no install starts.
package app.install

import androidx.fragment.app.FragmentActivity
import app.storage.DataStore

class WatchAppInstaller(val activity: FragmentActivity, val dataStore: DataStore)
