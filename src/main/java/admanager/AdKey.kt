package admanager

import app.ads2.AdsManager
import app.ads2.DataStoreIntEditor
import com.facebook.appevents.g_2

/** A request counter per scope, kept in the ads store (AdsManager.adPreferences) under "<name>_<scope>". */
class AdKey(val name: String) {
    private fun key(scope: String) = g_2.O("${name}_$scope")

    fun count(scope: String): Int = AdsManager.adPreferences.asReader()[key(scope)] ?: 0

    /** Counts one request in [scope]; gives the new count. */
    fun increment(scope: String): Int = (count(scope) + 1).also { set(scope, it) }

    fun reset(scope: String) = set(scope, 0)

    private fun set(scope: String, value: Int) = AdsManager.adPreferences.edit(DataStoreIntEditor(value, 0, key(scope)))
}
