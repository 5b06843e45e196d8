// STAND-IN for the ad service (Google Mobile Ads), which these machines lack: it shows no ads.
package advert

import android.view.ViewGroup

class AdvertViewer {
    /** Shows no banner: the container stays empty. */
    fun showBanner(container: ViewGroup) {
    }
}
