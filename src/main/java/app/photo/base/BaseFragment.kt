package app.photo.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Base of the photo explorer library's screens showing a view model of type [VM]: a subclass gives
 * its [screenStyle], its view model in [provideViewModel] (whose screen actions this runs), sets its
 * views up in [onViewsCreated] and lets its binding go in [onDestroyBinding]. Views given this
 * fragment as click listener report their id to [onViewClicked].
 */
abstract class BaseFragment<VM> : Fragment(), View.OnClickListener {

    abstract fun screenStyle(): ScreenStyle

    abstract fun onViewClicked(id: Int)

    abstract fun onDestroyBinding()

    abstract fun provideViewModel(): BaseViewModel

    abstract fun onViewsCreated(savedInstanceState: Bundle?)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        provideViewModel().screenActions.collectOnView { it(this) }
        onViewsCreated(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onDestroyBinding()
    }

    override fun onClick(v: View) {
        onViewClicked(v.id)
    }

    /** Collects this flow with [action] while the view is at least started. */
    fun <T> Flow<T>.collectOnView(action: suspend (T) -> Unit) {
        val flow = this
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect { action(it) }
            }
        }
    }
}
