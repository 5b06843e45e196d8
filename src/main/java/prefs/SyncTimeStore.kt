/*
 * Keeps one sync timestamp per account in the private preferences file "cloud_sync_lib_android".
 * Saving overwrites the entry under that account's key, and clearing removes it.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import app.bundle.BundleBuilders
import auth.account.Account
import kotlinx.datetime.Instant

/** When each user's records were last synced ("sync_time_" + the user's id, epoch milliseconds). */
class SyncTimeStore(val kind: Int) {
    val preferences: SharedPreferences =
        BundleBuilders.appContext().getSharedPreferences("cloud_sync_lib_android", Context.MODE_PRIVATE)

    fun saveSyncTime(user: Account, time: Instant) {
        // apply() updates the in-memory value at once and writes it to disk in the background.
        preferences.edit().putLong("sync_time_" + user.id, time.toEpochMilliseconds()).apply()
    }

    fun clearSyncTime(user: Account) {
        preferences.edit().remove("sync_time_" + user.id).apply()
    }
}
