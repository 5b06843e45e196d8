package base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Base of the library screens that show a view model of type [VM]. A subclass names its screen in
 * [getAnalyticsScreen], sets its views up in [onViewCreated] (savedInstanceState only) and lets
 * its binding go in [releaseBinding]. Views given this fragment as click listener report their id
 * to [onEvent].
 */
abstract class BaseFragment<VM> : Fragment(), View.OnClickListener {

    abstract fun getAnalyticsScreen(): ScreenInfo

    abstract fun getViewModel(): UiViewModel

    abstract fun onEvent(viewId: Int)

    abstract fun releaseBinding()

    abstract fun onViewCreated(savedInstanceState: Bundle?)

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseBinding()
    }

    override fun onClick(v: View) {
        onEvent(v.id)
    }
}
