package advert

import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import app.ads.AdvertCallback
import banner.BannerHolder
import com.google.android.gms.ads.AdView
import com.quanoria.android.apps.ads.lib.android.banner.BannerHolderImpl
import common.BillingManager

/**
 * The ads library's viewer: the activity's banner and the full-screen ads that the app's screens
 * ask for (showInterstitialAdIfNeeded). Premium users (a billing purchase) get no ads.
 */
class AdvertViewer {
    /** The banner shown now, until its holder is released. */
    var banner: BannerHolder? = null

    /**
     * Puts a banner view in [container] and asks the network for its ad; its holder follows the
     * activity's lifecycle and asks again on resume after a failed load. Nothing for premium users.
     */
    fun showBanner(container: ViewGroup) {
        if (BillingManager().isPurchased()) return
        val layout = RelativeLayout(container.context)
        layout.addView(AdView(container.context).apply { adUnitId = BANNER_UNIT_ID })
        container.addView(layout)
        banner = BannerHolderImpl(container.context as FragmentActivity, true, layout) { if (banner === it) banner = null }
    }

    /** Asks for no full-screen ad of its own: [callback] is not called back. */
    fun showAdvert(activity: Any?, placement: Any?, callback: AdvertCallback) {
    }

    companion object {
        /** The network's sample banner unit. */
        const val BANNER_UNIT_ID = "ca-app-pub-3940256099942544/6300978111"
    }
}
