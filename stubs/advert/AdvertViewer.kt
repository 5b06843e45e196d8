// STAND-IN for the ad service (Google Mobile Ads), which these machines lack: it shows no ads,
// and as the app's ad/billing answer it reports the user as not paid (no ad-free purchase).
package advert

import android.view.ViewGroup

class AdvertViewer {
    /** The user has no ad-free purchase. */
    val isPaid: Boolean = false

    /** Shows no banner: the container stays empty. */
    fun showBanner(container: ViewGroup) {
    }
}
