/*
 * Shows one photo from a SinglePreviewViewModel created in the fragment's own store, and reports
 * whether the image is at its original scale to a PreviewHostViewModel owned by the parent
 * fragment. The image reloads each time the view model's photo source emits, and also when the
 * reload button is clicked, after the interstitial ad step. The binding exists between
 * onCreateView and onDestroyBinding, so requireBinding throws outside that window.
 */
package app.photo.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.photo.ads.AdsHolder
import app.photo.base.BaseFragment
import app.photo.base.BaseViewModel
import app.photo.base.DefaultScreenStyle
import app.photo.base.ScreenStyle
import app.photo.image.ImageLoader
import photo.model.PhotoSource
import app.photo.preview.databinding.PeFragmentPreviewBinding
import com.quanoria.android.apps.ads.lib.android.main.showInterstitialAdIfNeeded
import kotlinx.coroutines.launch
import app.R
import kotlin.math.abs

/**
 * Fragment that displays a single photo.
 */
internal class PhotoViewerFragment : BaseFragment<PreviewViewModel>() {

    private var binding: PeFragmentPreviewBinding? = null
    private val hostViewModel: PreviewHostViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PeFragmentPreviewBinding.inflate(inflater, container, false).also {
            // Scoped to this fragment's store, unlike hostViewModel, which lives in the parent
            // fragment's store.
            it.vm = ViewModelProvider(
                viewModelStore,
                defaultViewModelProviderFactory,
                defaultViewModelCreationExtras
            )[SinglePreviewViewModel::class.java]
            it.lifecycleOwner = viewLifecycleOwner
        }
        return requireBinding().root
    }

    override fun onResume() {
        super.onResume()
        // Re-reports the current scale each time the fragment resumes, not only when the scale
        // changes.
        updateZoomState()
    }

    override fun screenStyle(): ScreenStyle {
        return DefaultScreenStyle
    }

    override fun onViewClicked(id: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Show the interstitial ad if needed
            requireNotNull(AdsHolder.advertViewer).showInterstitialAdIfNeeded()

            // Only reload the image if the reload button was pressed
            if (id == R.id.reloadButton) {
                // Reloads from the last emitted source; a null value skips the reload.
                requireNotNull(requireBinding().vm).photoSource().value?.let {
                    loadImage(it)
                }
            }
        }
    }

    override fun onDestroyBinding() {
        binding = null
    }

    override fun provideViewModel(): BaseViewModel {
        return requireNotNull(requireBinding().vm)
    }

    override fun onViewsCreated(savedInstanceState: Bundle?) {
        // Load the image whenever the photo source changes
        requireNotNull(requireBinding().vm).photoSource().collectOnView {
            loadImage(it)
        }

        requireBinding().reloadButton.setOnClickListener(this)
        requireBinding().image.attacher.setOnScaleChangeListener { _, _, _ ->
            updateZoomState()
        }
    }

    fun requireBinding(): PeFragmentPreviewBinding {
        return requireNotNull(binding)
    }

    private fun updateZoomState() {
        // Returns early because a call can arrive with no binding, and requireBinding would throw
        // here.
        if (binding == null) {
            return
        }
        // Uses a tolerance of 0.005, so a scale of 1.003 counts as original and 1.01 does not.
        val isAtOriginalScale = abs(requireBinding().image.scale - 1f) < 0.005f
        hostViewModel.isAtOriginalScale.value = isAtOriginalScale
    }

    private suspend fun loadImage(source: PhotoSource?) {
        // Clears the old image and hides the reload button first, so the button shows only if this
        // load fails.
        requireBinding().image.setImageDrawable(null)
        requireBinding().reloadButton.isVisible = false
        ImageLoader.load(source, requireBinding().image)
            .onFailure {
                requireBinding().reloadButton.isVisible = true
            }
    }
}
