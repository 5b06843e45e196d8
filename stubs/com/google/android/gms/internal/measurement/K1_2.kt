// STAND-IN for an R8-merged class of a bundled library (filed under Play services' measurement
// package) that the app uses as a holder: the cloud-sync client of the saved locations and the
// reward tracker of the ads. Only the members the callers use: what it holds ([b], [c]) and the pair
// of preference key names it gives for a feature ([d]).
package com.google.android.gms.internal.measurement

class K1_2(
    @JvmField var a: Any?,
    @JvmField val kind: Int,
    @JvmField var c: Any?,
) {
    @JvmField
    var b: Any? = null

    constructor(kind: Int) : this(null, kind, null)

    /** The names of the start and end keys kept for [key]. */
    fun d(key: String?): Pair<Any?, Any?> = Pair("${key}_start", "${key}_end")
}
