// STAND-IN for an R8-merged helper of a bundled library (filed under com.facebook.appevents): the
// factory of the concurrent listener set the session store calls.
package com.facebook.appevents

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

object ListenerRegistry {
    @JvmStatic
    fun <T> listeners(): MutableSet<T> = Collections.newSetFromMap(ConcurrentHashMap<T, Boolean>())
}
