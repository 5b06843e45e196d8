/*
 * Casts a view to AdView, or returns null for other views.
 */
package com.quanoria.android.apps.ads.lib.android.banner

import android.view.View
import com.google.android.gms.ads.AdView

object BannerViewFilter : (View) -> AdView? {
    override operator fun invoke(view: View) = view as? AdView
}
