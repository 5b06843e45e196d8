// STAND-IN for the Google Mobile Ads SDK's full-screen ads under their obfuscated names (the ad
// network): the interstitial (X_2), rewarded interstitial (e1_2), rewarded (Y0_2) and app-open (f_2)
// ads, the SDK's flags (q_2) and its start (n_2). Every load is answered "no fill", so none holds a
// service and none shows.
package L6

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.noFill

private fun answerNoFill(callback: n2.a_2) = Handler(Looper.getMainLooper()).post { callback.o(noFill()) }

/** A loaded ad's service: [B0] takes the content callback, [v] the content, [i0] shows the ad. */
class AdService {
    fun B0(callback: Any?) {}

    fun v(content: AdContent) {}

    fun i0(activity: Any?) {}
}

/** A rewarded ad's content: [h] its content callback, [i] its reward listener. */
class AdContent {
    @JvmField var h: Any? = null
    @JvmField var i: Any? = null
}

class X_2(context: Context, adUnitId: String) : h6.a_2() {
    @JvmField val c: AdService? = null

    fun a(request: Any?, callback: n2.a_2) {
        answerNoFill(callback)
    }

    override fun b(activity: Activity) {}
}

class e1_2(context: Context, adUnitId: String) {
    @JvmField val a: AdService? = null
    @JvmField val c = AdContent()

    fun a(request: Any?, callback: n2.a_2) {
        answerNoFill(callback)
    }
}

class Y0_2(context: Context, adUnitId: String) {
    @JvmField val a: AdService? = null
    @JvmField val c = AdContent()

    fun a(request: Any?, callback: n2.a_2) {
        answerNoFill(callback)
    }
}

class f_2 {
    var contentCallback: Any? = null

    fun b(activity: Activity) {}

    companion object {
        @JvmStatic
        fun a(context: Context, adUnitId: String, request: AdRequest, callback: n2.a_2) {
            answerNoFill(callback)
        }
    }
}

/** The SDK's flags: loading on a background thread is off. */
object q_2 {
    class Flag {
        fun h(): Any = false
    }

    @JvmField val i = Flag()
    @JvmField val j = Flag()
}

/** The SDK's start for a context; [s] is the flag of background loading. */
object n_2 {
    @JvmField val s: Any? = null

    @JvmStatic
    fun a(context: Context) {}
}
