// STAND-IN for an R8-merged helper class of a bundled library (filed under com.facebook.appevents):
// of its roles the code calls only the factory of a set safe for concurrent use.
package com.facebook.appevents

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

object i_2 {
    /** A new empty set backed by a concurrent map. */
    @JvmStatic
    fun <T> C(): MutableSet<T> = Collections.newSetFromMap(ConcurrentHashMap<T, Boolean>())
}
