// STAND-IN for the home screen com.melralor.gps.location.ui.front.FrontFragment, which stays out of
// the build until the classes it and its button handlers (app/front/handlers) call are in it
// (SelbeLia, PhotoDialogController, ScreenshotLauncher, ViewUtils, InteropUtils,
// ActionDispatchFunction...). It is FrontFragment's display without its actions: the same base
// (frontscreen.ViewModelFragment), config, binding and layout (fragment_front), bound to the
// home screen's own view model FrontViewModelImpl, which the app's graph builds
// (di/ViewModelComponentImpl, through the injected fragments' factory
// app.viewmodel.ViewModelFactories), so it shows the location read by the app's
// LocationReaderController in the coordinate format from the settings, altitude, accuracy, the
// address when the platform geocoder gives one, the time since the fix and the reader's status.
// Its buttons are hidden: their handlers are FrontFragment's.
package home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.ui.databinding.FrontFragmentBinding
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.front.FrontViewModelImpl
import frontscreen.FrontViewModel
import frontscreen.ViewModelFragment
import screen.ScreenConfig
import screen.ScreenSize

class HomeLocationFragment : ViewModelFragment<FrontViewModel>() {
    private var _binding: FrontFragmentBinding? = null
    private val binding: FrontFragmentBinding
        get() = requireNotNull(_binding)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val frontBinding = FrontFragmentBinding.inflate(inflater, container, false)
        // ViewModelProvider(this) scopes the view model to the fragment; the injected fragments'
        // factory has the app's graph build it.
        frontBinding.viewModel = ViewModelProvider(this)[FrontViewModelImpl::class.java]
        frontBinding.lifecycleOwner = viewLifecycleOwner
        _binding = frontBinding
        return binding.root
    }

    override fun createConfig() = ScreenConfig("FrontView", R.string.title_home, ScreenSize.SmallScreenPortrait)

    override fun onItemClicked(id: Int) {
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        listOf(binding.primaryButton, binding.secondaryButton, binding.viewPager, binding.menuButton, binding.fab)
            .forEach { it.visibility = View.GONE }
    }

    override fun onViewDestroyed() {
        _binding = null
    }

    override val viewModel: FrontViewModel
        get() = requireNotNull(binding.viewModel)
}
