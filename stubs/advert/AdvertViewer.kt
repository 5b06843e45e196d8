// STAND-IN for the ad service (Google Mobile Ads), which these machines lack: it shows no ads.
package advert

import android.view.ViewGroup
import app.ads.AdvertCallback

class AdvertViewer {
    /** Shows no banner: the container stays empty. */
    fun showBanner(container: ViewGroup) {
    }

    /** Shows no full-screen ad, so [callback] is not called back. */
    fun showAdvert(activity: Any?, placement: Any?, callback: AdvertCallback) {
    }
}
