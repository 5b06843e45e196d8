package app.auth2

import android.text.TextUtils
import cache.BoundedCache
import checks.Checks
import com.google.android.gms.internal.measurement.M0_2
import com.google.android.gms.internal.measurement.v_2
import linkedstore.LinkedStore
import locks.Monitor
import java.util.LinkedHashMap

/**
 * On a miss, loads the owner's config for the key and returns the entry then cached for it.
 */
class ReferrerLruCache(@JvmField val owner: ConfigStore) : BoundedCache(20) {
        override fun create(string: Any?): Any? {
            val wasInCache = string as String
            Checks.checkNotEmpty(wasInCache)
            owner.ensureReady()
            Checks.checkNotEmpty(wasInCache)
            if (!TextUtils.isEmpty(wasInCache)) {
                // When a loaded config's o() is 0, nothing is loaded and the miss yields
                // null.
                val config = owner.configs[wasInCache] as M0_2?
                if (config == null || config.o() != 0) {
                    if (owner.configs.containsKey(wasInCache) && owner.configs[wasInCache] != null) {
                        owner.updateFromConfig(wasInCache, owner.configs[wasInCache] as M0_2)
                    } else {
                        owner.loadConfig(wasInCache)
                    }

                    val cacheValue = owner.configCache
                    // Entries are copied under the cache lock, and the lookup then runs on the
                    // copy outside the monitor.
                    val snapshot = LinkedHashMap<Any?, Any?>()
                    synchronized(cacheValue.lock as Monitor) {
                        for (entry in (cacheValue.map as LinkedStore).backing.entries) {
                            snapshot[entry.key] = entry.value
                        }
                    }
                    // Returns the entry cached for the key after the update, or null if none was
                    // written.
                    return snapshot[wasInCache] as v_2?
                }
            }
        return null
        }
}
