package app.photo.ads

import advert.AdvertViewer

/**
 * The photo explorer library's hold on the app's ad viewer, for the interstitials before its
 * actions.
 */
object AdsHolder {
    var advertViewer: AdvertViewer? = AdvertViewer()
}
