// STAND-IN for the Google Mobile Ads SDK's background load task with a request (obfuscated G1.v_2),
// the ad network: the load is answered "no fill".
package G1

import android.content.Context

class v_2(context: Context, adUnitId: String, request: Any?, val callback: n2.a_2, kind: Int) : Runnable {
    override fun run() = callback.o(com.google.android.gms.ads.noFill())
}
