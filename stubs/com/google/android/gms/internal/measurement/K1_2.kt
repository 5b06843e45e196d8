// STAND-IN for an R8-merged class of a bundled library (filed under Play services' measurement
// package) that the app uses as a holder: the cloud-sync client of the saved locations (kind 29)
// and the reward tracker of the ads, the remote-messaging library's holder (kind 11). Only the members the callers use: what it holds ([b], [c]),
// the pair of preference key names it gives for a feature ([d]), and the cloud calls of the saved
// locations' sync. There is no cloud account here ([C] is false), so nothing is uploaded.
package com.google.android.gms.internal.measurement

import app.crashreport.VariantHandler
import app.datastore.PreferenceKey
import java.io.File

class K1_2(
    @JvmField var a: Any?,
    @JvmField val kind: Int,
    @JvmField var c: Any?,
) {
    @JvmField
    var b: Any? = null

    constructor(kind: Int) : this(null, kind, null)

    init {
        // Kind 11 is the remote-messaging library's: the key of the shown messages' ids, and the
        // parser of the messages' localized texts.
        if (kind == 11) {
            b = PreferenceKey<Set<String>>("shownMessageIds")
            c = VariantHandler(11)
        }
    }

    /** The names of the start and end keys kept for [key]. */
    fun d(key: String?): Pair<Any?, Any?> = Pair("${key}_start", "${key}_end")

    /** Whether a cloud account is signed in; none is. */
    fun C(): Boolean = false

    /** Uploads [items] to the cloud before the local ones are deleted. */
    suspend fun E(items: List<*>) {}

    /** Uploads [items] to the cloud before the synced local ones are dropped. */
    suspend fun H(items: List<*>) {}

    /** Stores [items] in the cloud as synced. */
    suspend fun e(items: List<*>) {}

    /** Uploads [file] and gives its cloud address; without a cloud account nothing is uploaded. */
    suspend fun K(file: File): String = throw IllegalStateException("No cloud account")

    /** The cloud records of the saved locations. */
    class Records {
        val client: Client = Client()

        suspend fun upsert(record: Any?, options: Any?) {}

        /** Calls [onChange] on each change of the cloud records; there are none. */
        suspend fun observe(onChange: suspend () -> Unit, options: Any?) {}

        class Client {
            val locations: Locations = Locations()
        }

        class Locations {
            suspend fun delete(id: String) {}
        }
    }
}
