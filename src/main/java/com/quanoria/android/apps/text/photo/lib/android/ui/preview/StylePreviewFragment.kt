/*
 * Shows a pager of text-photo styles over a camera or file preview, with buttons that pass their
 * clicks to the view model. onCreateView inflates the binding and stores a TextPhotoViewModel on
 * it, and every later view-model call reads it back from there. onViewCreated must run before
 * updatePreview or handleSelectedFile, because it assigns the lateinit fields and starts the flow
 * collectors that rebuild the pager and the similar-styles list. A chosen file either becomes the
 * preview, kept in the arguments under "selectedFile", or is returned as a fragment result with
 * the current style's id, after which the fragment pops itself.
 */
package com.quanoria.android.apps.text.photo.lib.android.ui.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import base.BaseFragment
import base.NamedScreenInfo
import base.ScreenInfo
import app.camera.CameraController
import com.quanoria.android.apps.text.photo.lib.android.R
import app.camera.PreviewContainerHandler
import app.textphoto.TextPhotoBaseViewModel as BaseViewModel
import app.textphoto.StylePagerAdapter
import app.textphoto.TextPhotoViewModel
import app.textphoto.loadSelectedStyle
import app.textphoto.applySelectedStyle
import databinding.StylePreviewBinding
import drawable.DrawableStyle
import drawable.FilePreviewSource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import metadata.RequestMetadata
import navigation.findNavControllerOrNull
import navigation.navController
import app.screenshot.ScreenshotLauncher
import app.check.SuspendBooleanSource
import style.StyleBitmapBuilder
import java.io.File

class StylePreviewFragment : BaseFragment<BaseViewModel>() {

    /**
     * Set in onCreateView and cleared in releaseBinding; the binding getter below throws while
     * this is null.
     */
    var _binding: StylePreviewBinding? = null
    /**
     * Assigned in onViewCreated and then handed to PreviewContainerHandler; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var navController: SuspendBooleanSource
    val cameraHandler = CameraController(this)
    val stylePagerCallback = RequestMetadata(this, cameraHandler)
    val resultBus = ScreenshotLauncher()

    lateinit var previewContainerHandler: PreviewContainerHandler

    val binding: StylePreviewBinding
        get() = requireNotNull(_binding)

    /**
     * Failures are turned into a Result, which the caller at launch ignores, but a
     * CancellationException is rethrown so cancelling the lifecycle scope still stops the
     * coroutine. A null overlay list becomes an IllegalArgumentException and ends up in the
     * failure Result.
     */
    suspend fun showTutorialIfNeeded(): Result<Unit> = runCatching {
        resultBus.tryOpenFullscreen(
            fragment = this,
            viewName = "StylePreviewTutorial",
            files = requireNotNull(StyleBitmapBuilder.Default.buildPreviewOverlays(this)),
            fromRoot = false
        ).getOrThrow()
    }.onFailure { if (it is CancellationException) throw it }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The view model comes from this fragment's own viewModelStore and is kept only on the
        // binding, so viewModel() can't reach it once releaseBinding has run.
        _binding = StylePreviewBinding.inflate(inflater, container, false).apply {
            viewModel = ViewModelProvider(
                viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras
            )[TextPhotoViewModel::class.java]
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Reports the current pager position on each resume, just as the page-change callback does
        // on each swipe.
        viewModel().refresh(binding.pager.currentItem)
    }

    override fun onStop() {
        super.onStop()
        cameraHandler.onStop(this)
    }

    override fun getAnalyticsScreen(): ScreenInfo = NamedScreenInfo("StylePreviewView")

    override fun onEvent(viewId: Int) = Unit

    override fun releaseBinding() {
        // Drops the fragment reference held by stylePagerCallback along with the binding;
        // onViewCreated sets it again.
        stylePagerCallback.fragment = null
        _binding = null
    }

    override fun onViewCreated(
        savedInstanceState: Bundle?
    ) {
        stylePagerCallback.fragment = this

        // The list gets its own copy of the button's Drawable, so each alpha set applies to one view.
        binding.similarStylesList.background =
            binding.changeStyleButton.background.constantState?.newDrawable(resources)?.mutate()
                ?: binding.similarStylesList.background
        // An alpha of 100 out of 255 makes these backgrounds about 39% opaque.
        binding.similarStylesList.background.alpha = 100
        binding.changeStyleButton.background.alpha = 100
        binding.flipCameraButton.background.alpha = 100
        binding.changeMediaButton.background.alpha = 100
        binding.changeCameraModeButton.background.alpha = 100
        binding.cyclePresetsButton.background.alpha = 100

        navController = navController()
        previewContainerHandler = PreviewContainerHandler(
            navController = navController,
            previewCameraContainer = binding.cameraPreviewContainer,
            previewFilePreviewContainer = binding.filePreviewContainer,
            cameraController = cameraHandler
        )

        // Each emission replaces the whole adapter, so the page position has to be restored
        // afterwards.
        collectFlow(viewModel().styles) { styles ->
            binding.pager.adapter = StylePagerAdapter(this, styles, viewModel().dynamicData.value.dynamicDataList)
            applySelectedStyle(this)   // the new adapter starts at page 0: back to the kept page
        }
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel().refresh(position)
            }
        })
        binding.changeCameraModeButton.setOnClickListener {
            viewModel().onCameraModeClicked()
        }
        collectFlow(viewModel().similarStyles) { photoStyleEntries ->
            binding.similarStylesList.adapter = RecommendedStylesListAdapter(photoStyleEntries)
        }
        binding.changeStyleButton.setOnClickListener {
            // getOrNull gives null when the pager index is past the list, for example while styles
            // is empty, and navigateToStyleDetail then does nothing.
            navigateToStyleDetail(
                viewModel().styles.value.getOrNull(
                    binding.pager.currentItem
                )
            )
        }
        binding.flipCameraButton.setOnClickListener {
            viewModel().onFlipCameraClicked()
        }
        binding.changeMediaButton.setOnClickListener {
            viewModel().onChangeMediaClicked()
        }
        binding.cyclePresetsButton.setOnClickListener {
            viewModel().onCyclePresetsClicked()
        }
        collectFlow(viewModel().dataFlow) { applySelectedStyle(this) }   // a page kept by the presets button

        // Only on a fresh start, not after a configuration change
        if (savedInstanceState == null) {
            viewLifecycleOwner.lifecycleScope.launch { showTutorialIfNeeded() }
        }

        binding.closeButton.setOnClickListener {
            findNavControllerOrNull()?.popBackStack()
        }
        binding.shutterButton.setOnClickListener {
            viewModel().onTakeScreenshotClicked()
        }
        collectFlow(viewModel().captureEvents) { loadSelectedStyle(this) }

        // The result bundle from the dialog is passed to the view model unchanged.
        setFragmentResultListener("PhotoStyleNameDialog") { _, result ->
            viewModel().onStyleNameResult(result)
        }
        // Runs last, after previewContainerHandler has been assigned above.
        updatePreview()
    }

    fun updatePreview() {
        // A missing key or a value that isn't a File becomes null here.
        previewContainerHandler.setSelectedFile(requireArguments().get("selectedFile") as? File)
        val isFilePreview: Boolean = when (previewContainerHandler.previewSource) {
            is FilePreviewSource -> true
            else -> false
        }
        // A file preview hides the camera-mode button and swaps the shutter icon.
        if (isFilePreview) {
            binding.changeCameraModeButton.visibility = View.GONE
            binding.shutterButton.setImageResource(R.drawable.ic_add_photo)
        } else {
            binding.changeCameraModeButton.visibility = View.VISIBLE
            binding.shutterButton.setImageResource(R.drawable.organize)
        }
    }

    fun sendFileResult(file: File) {
        val position = binding.pager.currentItem
        // With no style at the current page, for example when styles is empty, no result is sent
        // and the fragment stays open.
        val style = viewModel().styles.value.getOrNull(position) ?: return

        setFragmentResult(
            "StylePreviewFragment", bundleOf(
                "filePath" to file.path,
                "styleId" to style.id,
                "additionalArgs" to (requireArguments().get("additionalArgs")
                    ?: throw IllegalArgumentException("Bundle.getValue(additionalArgs) returned null"))
            )
        )
        // The pop is launched only after the result has been set on the fragment manager.
        viewLifecycleOwner.lifecycleScope.launch { findNavControllerOrNull()?.popBackStack() }
    }

    /**
     * Throws IllegalArgumentException once the binding is released or if the binding has no view
     * model.
     */
    fun viewModel(): BaseViewModel = requireNotNull(binding.viewModel)

    override fun getViewModel(): BaseViewModel = viewModel()

    fun handleSelectedFile(file: File?, shouldSelect: Boolean) {
        if (file == null) return
        if (shouldSelect) {
            // Writes into the existing arguments bundle, replacing any earlier "selectedFile", so
            // that updatePreview reads the new file back.
            requireArguments().putAll(bundleOf("selectedFile" to file))
            updatePreview()
        } else {
            sendFileResult(file)
        }
    }

    fun navigateToStyleDetail(style: DrawableStyle?) {
        if (style == null) return
        val dynamicDataBundle = viewModel().dynamicData.value
        val options = bundleOf(
            "style" to style, "dynamicDataBundle" to dynamicDataBundle
        )
        // Any exception from navigate is discarded, so a failed navigation leaves the user on this
        // screen.
        runCatching {
            findNavControllerOrNull()?.navigate(R.id.photo_style_detail_fragment, options, null)
        }
    }
}
