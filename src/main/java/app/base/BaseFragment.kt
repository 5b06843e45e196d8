package app.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.firebase.analytics.AnalyticsHost

/**
 * Base of the library's full screens: a subclass describes itself in [createScreenSpec]. When
 * created, the screen is tracked under the spec's name and its activity is locked to the spec's
 * orientation; [viewModel] is the screen's own [BaseViewModel].
 */
abstract class BaseFragment : Fragment() {
    private val baseViewModel: BaseViewModel by viewModels()

    abstract fun createScreenSpec(): ScreenSpec

    fun viewModel(): BaseViewModel = baseViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val spec = createScreenSpec()
        AnalyticsHost.instance.trackScreen(this, spec.name)
        spec.orientation?.let { requireActivity().requestedOrientation = it.activityOrientation }
    }
}
