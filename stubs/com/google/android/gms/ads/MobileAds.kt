// STAND-IN for the Google Mobile Ads SDK's entry point (the ad network, an outside service not among
// this build's libraries): initializing starts no adapter and reports an empty status at once.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        listener.onInitializationComplete(InitializationStatus(emptyMap()))
    }
}
