package app.ads

import com.google.android.gms.ads.AdError
import t8.u0_2

/** What a shown full-screen ad tells [loader] (kind 0): its end, or that it could not show. */
class AdLoaderCallback(val kind: Int, val loader: AdLoader) : u0_2() {
    override fun onAdDismissedFullScreenContent() = loader.notifyFailure(null)

    override fun onAdFailedToShowFullScreenContent(error: AdError) = loader.notifyFailure(error)
}
