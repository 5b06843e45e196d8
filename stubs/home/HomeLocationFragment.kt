// STAND-IN for the home screen com.melralor.gps.location.ui.front.FrontFragment, which stays out of
// the build until the classes it and its button handlers (app/front/handlers) call are in it
// (SelbeLia, PhotoDialogController, ScreenshotLauncher, ViewUtils, InteropUtils,
// ActionDispatchFunction...). It is FrontFragment's display without its actions: the same base
// (frontscreen.ViewModelFragment), config, binding and layout (fragment_front), bound to the
// stand-in view model HomeViewModel, so it shows the location read by the app's
// LocationReaderController in the coordinate format from the settings, altitude, accuracy, the
// address when the platform geocoder gives one, the time since the fix and the reader's status.
// Its buttons do nothing: their handlers are FrontFragment's.
package home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.ui.databinding.FrontFragmentBinding
import com.melralor.gps.location.R
import dagger.hilt.internal.GeneratedComponentManager
import di.AppComponent
import frontscreen.FrontViewModel
import frontscreen.ViewModelFragment
import screen.ScreenConfig
import screen.ScreenSize

class HomeLocationFragment : ViewModelFragment<FrontViewModel>() {
    private var _binding: FrontFragmentBinding? = null
    private val binding: FrontFragmentBinding
        get() = requireNotNull(_binding)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val appComponent = (requireActivity().application as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        val factory = viewModelFactory {
            initializer {
                HomeViewModel(appComponent.locationReaderControllerProvider.get(), appComponent.storeProvider.get())
            }
        }
        val frontBinding = FrontFragmentBinding.inflate(inflater, container, false)
        frontBinding.viewModel = ViewModelProvider(this, factory)[HomeViewModel::class.java]
        frontBinding.lifecycleOwner = viewLifecycleOwner
        _binding = frontBinding
        return binding.root
    }

    override fun createConfig() = ScreenConfig("FrontView", R.string.title_home, ScreenSize.SmallScreenPortrait)

    override fun onItemClicked(id: Int) {
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
    }

    override fun onViewDestroyed() {
        _binding = null
    }

    override val viewModel: FrontViewModel
        get() = requireNotNull(binding.viewModel)
}
