package billingbase

import android.view.View
import androidx.fragment.app.Fragment
import app.firebase.analytics.AnalyticsTracker

/**
 * Base of the billing library's screens: a subclass names its screen for analytics
 * ([getScreenName]), may give a title ([getTitleResId], shown as the activity's title) and hears
 * the clicks of the views given this fragment as click listener ([onButtonClicked]).
 */
abstract class BaseFragment : Fragment(), View.OnClickListener {

    abstract fun getScreenName(): String

    abstract fun getTitleResId(): Int?

    abstract fun onButtonClicked(buttonResId: Int)

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.instance.logEvent("ScreenView", mapOf("screen" to getScreenName()))
        getTitleResId()?.let { requireActivity().setTitle(it) }
    }

    override fun onClick(v: View) {
        onButtonClicked(v.id)
    }
}
