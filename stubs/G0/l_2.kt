// STAND-IN for the Google Mobile Ads SDK's background load task (obfuscated G0.l_2), the ad network:
// the load is answered "no fill".
package G0

import android.content.Context

class l_2(context: Context, adUnitId: String, request: Any?, val callback: n2.a_2, kind: Int) : Runnable {
    override fun run() = callback.o(com.google.android.gms.ads.noFill())
}
