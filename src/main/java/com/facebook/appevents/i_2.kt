// An R8-merged helper class (filed under com.facebook.appevents): of its roles the code calls the
// factory of a set safe for concurrent use, a null-safe comparison, the map camera updates (over Play
// services Maps' CameraUpdateFactory), the in-house ads library's slot checks (may a slot load, its
// release, its errors going to the no-ads fallback), and the Facebook SDK's current access token.
package com.facebook.appevents

import app.ads2.AdsManager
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

    /**
     * Whether the ad [slot] may ask the network for its ad now: an ads-library slot (AdProvider) as
     * its availability says, else not for ad-free users and only once the interstitial cooldown has
     * passed; a rewarded slot loads nothing here (no ad network).
     */
    @JvmStatic
    fun d(slot: Any?, callback: Any?): Boolean {
        if (slot !is adcore.AdProvider || AdsManager.config().policy.isAdFree(null)) return false
        return slot.availability() ?: AdsManager.isInterstitialCooldownOver()
    }

    /** Lets go of the ad [slot]: it holds nothing here. */
    @JvmStatic
    fun k(slot: Any?) {}

    /**
     * What the ad slot [owner] does with [event]: an ad error of an ads-library slot runs the no-ads
     * fallback; the paid event of an app-open ad is not reported.
     */
    @JvmStatic
    fun x(owner: Any?, event: Any?, flag: Boolean) {
        if (owner is adcore.AdProvider && event is X5.a_2) adcore.noAdsFallback(owner, event)
    }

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
