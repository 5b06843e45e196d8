/*
 * Inflates the front screen with a fragment-scoped view model, wires click and long-click
 * listeners on its views, and registers dialog callbacks with routing and the photo dialog
 * manager. It then collects the view model's status and event flows. The binding exists only from
 * onCreateView until onViewDestroyed, and viewModel is read back from the binding, so neither can
 * be used outside that window. The companion helpers run the tutorial and a location request
 * against a given fragment instance.
 */
package com.melralor.gps.location.ui.front

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.melralor.gps.location.R
import app.export.AppConfig
import app.ui.databinding.FrontFragmentBinding
import app.storage.DataStore
import app.front.handlers.frontButtonClick
import app.front.handlers.frontLocationRequest
import app.front.handlers.FrontClickHandler
import app.front.handlers.FrontLocationHandler
import app.front.handlers.frontPhotoDialog
import frontscreen.FrontStateCoroutine
import frontscreen.FrontViewModel
import frontscreen.ViewModelFragment
import guide.FrontTutorial
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import app.selbelia.SelbeLia
import app.firebase.analytics.AnalyticsTracker
import app.main.MainHub
import app.drawing.PhotoDialogController
import screen.ScreenConfig
import screen.ScreenSize
import app.screenshot.ScreenshotLauncher
import app.download.AppSettings
import store.AppStore
import app.sync.LocationReaderController
import app.maps.binder.ViewUtils

/**
 * Front of the app view fragment
 */
class FrontFragment : ViewModelFragment<FrontViewModel>() {
    @set:Inject
    internal lateinit var mainNavigator: MainHub
    @set:Inject
    internal lateinit var appStore: AppStore
    @set:Inject
    internal lateinit var photoDialogManager: PhotoDialogController
    @Inject
    internal lateinit var intentGenerator: AppConfig
    @set:Inject
    internal lateinit var dataStore: DataStore
    @Inject
    internal lateinit var routing: SelbeLia
    private var _binding: FrontFragmentBinding? = null
    /**
     * requireNotNull throws IllegalArgumentException if this is read before onCreateView has
     * stored the binding or after onViewDestroyed has cleared it.
     */
    private val binding: FrontFragmentBinding
        get() = requireNotNull(_binding)
    @Inject
    internal lateinit var locationTracker: LocationReaderController
    @Inject
    internal lateinit var analytics: AnalyticsTracker
    @Inject
    internal lateinit var tutorial: ScreenshotLauncher

    companion object {
        /** Opens the front view tutorial; failures are returned instead of thrown. */
        suspend fun showFrontTutorial(fragment: FrontFragment): Result<Unit> = runCatching {
            // getOrThrow turns a failed result from tryOpenFullscreen into an exception, so
            // runCatching reports it in the returned Result. onFailure rethrows
            // CancellationException so that coroutine cancellation still stops the caller instead
            // of being reported as an ordinary failure.
            fragment.tutorial.tryOpenFullscreen(fragment, "FrontViewTutorial", FrontTutorial.steps(fragment), true).getOrThrow()
        }.onFailure { if (it is CancellationException) throw it }

        /** Launches the callback coroutine in the view lifecycle scope. */
        fun launchInViewScope(fragment: FrontFragment, onResult: (Any?) -> Unit) {
            // The view lifecycle scope cancels the request when the view is destroyed, even if the
            // fragment itself lives on.
            fragment.viewLifecycleOwner.lifecycleScope.launch { frontLocationRequest(fragment, onResult) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val drawResultSaverfront = FrontFragmentBinding.inflate(inflater, container, false)
        // ViewModelProvider(this) scopes the view model to the fragment, so the same instance is
        // returned when the view is recreated.
        drawResultSaverfront.viewModel = ViewModelProvider(this)[FrontViewModelImpl::class.java]
        // Data-binding expressions that observe the view model's state need a lifecycle owner, and
        // the view's owner stops those updates once the view is gone.
        drawResultSaverfront.lifecycleOwner = viewLifecycleOwner
        // The binding must be stored before binding.root is read, because the getter rejects null.
        _binding = drawResultSaverfront
        return binding.root
    }

    override fun createConfig() = ScreenConfig("FrontView", R.string.title_home, ScreenSize.SmallScreenPortrait)

    override fun onItemClicked(id: Int) {
        // Each click runs in a coroutine tied to the view, so unfinished handling is cancelled
        // with the view.
        viewLifecycleOwner.lifecycleScope.launch { frontButtonClick(this@FrontFragment, id) }
    }

    override fun onViewDestroyed() {
        _binding = null
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        val inputTextViews = listOf(
            binding.latitudeText, binding.longitudeText)
        // Long-click behaviour on the coordinate texts follows the stored one-click-copy setting,
        // while the texts in the next call always get false.
        ViewUtils.setLongClickListeners(this, inputTextViews, AppSettings.getOneClickCopy(dataStore.asReader()))
        ViewUtils.setLongClickListeners(this, listOf(
            binding.statusText, binding.subtitleText, binding.distanceText, binding.detailText, binding.secondaryText,  binding.primaryButton, binding.secondaryButton, binding.titleText), false)
        // The fragment itself is passed as the click listener for every one of these views.
        binding.viewPager.setOnClickListener(this)
        binding.menuButton.setOnClickListener(this)
        binding.fab.setOnClickListener(this)
        binding.primaryButton.setOnClickListener(this)
        binding.secondaryButton.setOnClickListener(this)
        binding.radarButton.setOnClickListener(this)
        binding.helpLocationView.setOnClickListener(this)
        binding.saveCameraButton.setOnClickListener(this)
        routing.showStylePreview(FrontLocationHandler(this, 0))
        launchStateCollector()
        launchPhotoCollector()
        routing.showNameTagsDialog(FrontLocationHandler(this, 1))
        photoDialogManager.registerDialogListeners(FrontClickHandler(this, 0), FrontLocationHandler(this, 2))
    }

    /**
     * Collects the status flow of the view model.
     */
    private fun launchStateCollector() {
        val viewStateFlow = viewModel.statusState
        collectFlow(viewStateFlow, FrontStateCoroutine(this@FrontFragment))
    }

    /**
     * Collects the events of the view model.
     */
    private fun launchPhotoCollector() {
        collectFlow(viewModel.events) { frontPhotoDialog(this@FrontFragment, it) }
    }

    /**
     * Returns the instance that onCreateView put into the binding, so it throws whenever there is
     * no view.
     */
    override val viewModel: FrontViewModel
        get() = requireNotNull(binding.viewModel)
}
