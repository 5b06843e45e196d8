// STAND-IN for an R8-merged helper (obfuscated c8.b_2): its kotlinx.serialization descriptor builder
// (K, buildSerialDescriptor) and its rewarded-ad success dialog (o0), which needs the ad network these
// machines lack, so no dialog is shown.
package c8

import kotlin.time.Duration

object b_2 {
    @JvmStatic
    fun K(serialName: String, kind: Any, typeParameters: Array<cb.g_2>): cb.g_2 = object : cb.g_2 {
        override fun b(): String = serialName
    }

    /** buildSerialDescriptor with its elements added by [builderAction]. */
    @JvmStatic
    fun J(serialName: String, kind: Any, typeParameters: Array<cb.g_2>, builderAction: (cb.a_2) -> Unit): cb.g_2 {
        builderAction(cb.a_2())
        return K(serialName, kind, typeParameters)
    }

    /** Room's RoomSQLiteQuery.acquire (used by CompatHolder's map-params read); c releases it. */
    @JvmStatic
    fun F(argCount: Int, sql: String): Query = Query(sql)

    class Query(val sql: String) {
        fun c() {}
    }

    @JvmStatic
    fun o0(activity: Any, tag: String, duration: Duration) {}
}
