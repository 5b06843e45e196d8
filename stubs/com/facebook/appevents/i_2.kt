// STAND-IN for an R8-merged helper class of a bundled library (filed under com.facebook.appevents):
// of its roles the code calls the factory of a set safe for concurrent use, a null-safe comparison,
// the map camera updates (Play services Maps' CameraUpdateFactory), two ad-network hooks (a
// rewarded slot load, an app-open paid event), which here load and report nothing, and the Facebook
// SDK's current access token.
package com.facebook.appevents

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLngBounds
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

object i_2 {
    /** A new empty set backed by a concurrent map. */
    @JvmStatic
    fun <T> C(): MutableSet<T> = Collections.newSetFromMap(ConcurrentHashMap<T, Boolean>())

    /** Loads the rewarded ad [slot] for [callback]; no ad network here, so nothing loads. */
    @JvmStatic
    fun d(slot: Any?, callback: Any?): Boolean = false

    /** Reports the paid [event] of [owner]'s app-open ad; nothing is reported. */
    @JvmStatic
    fun x(owner: Any?, event: Any?, flag: Boolean) {}

    /** The camera update that shows [bounds] with [padding] pixels around them. */
    @JvmStatic
    fun E(bounds: LatLngBounds, padding: Int): CameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding)

    /** The camera update that moves to [position]. */
    @JvmStatic
    fun D(position: CameraPosition): CameraUpdate = CameraUpdateFactory.newCameraPosition(position)

    /** The current Facebook access token (AccessToken.getCurrentAccessToken), if any. */
    @JvmStatic
    fun q(): com.facebook.a_2? = com.facebook.a_2.current

    /** Compares [a] and [b], a null coming first (Kotlin's compareValues). */
    @JvmStatic
    fun <T : Comparable<*>> b(a: T?, b: T?): Int = compareValues(a, b)
}
