package tracking

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * The providers of user properties that analytics reads.
 */
object PropertiesRegistry {
    val providers: MutableSet<PropertiesProvider> = Collections.newSetFromMap(ConcurrentHashMap())

    fun register(provider: PropertiesProvider) {
        providers.add(provider)
    }
}
