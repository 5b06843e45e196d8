/*
 * Runs a text style editor screen. The binding's view model supplies the texts and the selected
 * tool. The drawable view holds the editable texts and their selection, and button handlers change
 * the selected texts' styles in place before asking the view to redraw. After nearly every change,
 * updateToolsUi decides which controls are visible and moves the slider to match the first
 * selected text. Dialog results come back through fragment result listeners keyed by dialog name,
 * and a back press first closes the tool, then clears the selection, then asks about unsaved
 * changes, and only then leaves; onCreateView must run first because it creates the binding and
 * view model.
 */
package com.quanoria.android.apps.text.photo.lib.android.ui.editor

import app.dialog2.OkAction
import alert.showAlertDialog
import android.content.res.Configuration
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.core.view.doOnLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import base.AnalyticsScreen
import base.BaseFragment
import base.ScreenView
import style.StyleBitmapBuilder
import app.camera.CameraController
import com.quanoria.android.apps.text.photo.lib.android.R
import com.quanoria.android.apps.text.photo.lib.android.ui.drawable.DrawableViewImpl
import databinding.StyleEditorBinding
import dialog.showDialog
import editordialogs.ColorPickerDialog
import editordialogs.FontDialog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import navigation.navControllerFor
import navigation.findNavControllerOrNull
import app.camera.PreviewContainerHandler
import app.screenshot.ScreenshotLauncher
import app.check.SuspendBooleanSource
import app.maps.binder.ViewUtils.Companion.getStringFromFragment as resourceString
import styleeditor.BluetoothDeviceState
import styleeditor.StyleEditorViewModel

class StyleEditorFragment :
    BaseFragment<BluetoothDeviceState>() {

    override fun getAnalyticsScreen(): AnalyticsScreen = ScreenView(
        "StyleEditorView"
    )

    /**
     * Set in onViewCreated and handed to PreviewContainerHandler; reading it earlier throws
     * because it is lateinit.
     */
    private lateinit var navController: SuspendBooleanSource
    private lateinit var previewContainerHandler: PreviewContainerHandler
    /**
     * Non-null only between onCreateView and releaseBinding; the binding getter below throws
     * outside that window, so handlers must not outlive the view.
     */
    private var _binding: StyleEditorBinding? = null
    private val tutorialHelper = CameraController(this)
    private val tutorialController = ScreenshotLauncher()

    private val binding: StyleEditorBinding
        get() = requireNotNull(_binding)

    val drawableView: DrawableViewImpl
        get() = binding.drawableView

    /**
     * Renamed on the JVM because a property named viewModel would otherwise produce a getter with
     * the same signature as the getViewModel override below.
     */
    @get:JvmName("requireViewModel")
    val viewModel: BluetoothDeviceState
        get() = requireNotNull(binding.viewModel)

    override fun getViewModel(): BluetoothDeviceState = viewModel

    override fun onEvent(viewId: Int) = Unit

    override fun releaseBinding() {
        _binding = null
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        navController = navControllerFor(this@StyleEditorFragment)
        previewContainerHandler = PreviewContainerHandler(
            navController,
            binding.cameraPreviewContainer,
            null,
            tutorialHelper,
        )
        drawableView.setOnTextSelectionChangeListener { updateToolsUi() }
        // Loads every text from the view model together with a map from key to text for the texts
        // currently selected there.
        drawableView.setTexts(viewModel.texts.value, viewModel.selectedTexts.value.associate { it.key to it.text })
        binding.doneButton.setOnClickListener {
            // Only asks the view model to save; leaving the screen happens when saved emits (see
            // the collector below).
            viewModel.saveStyle(drawableView.texts)
        }
        collectFlow(viewModel.editorState) {
            updateToolsUi()
        }
        // Pops the back stack once saving finishes; the null-safe call does nothing if no nav
        // controller is found.
        collectFlow(viewModel.saved) { findNavControllerOrNull()?.popBackStack() }
        collectFlow(viewModel.selectedTool) {
            updateToolsUi()
        }
        binding.boldButton.setOnClickListener {
            drawableView.selection.forEach {
                it.setBold()
            }
            drawableView.refreshTexts()
            updateToolsUi()
        }
        // Cycles alignment LEFT to CENTER to RIGHT and back to LEFT, judged from each text's
        // verticalMetrics alignment.
        binding.alignButton.setOnClickListener {
            drawableView.selection.forEach {
                it.setAlignment(
                    when (it.verticalMetrics.alignment) {
                        Paint.Align.LEFT -> Paint.Align.CENTER
                        Paint.Align.CENTER -> Paint.Align.RIGHT
                        Paint.Align.RIGHT -> Paint.Align.LEFT
                    }
                )
            }
            drawableView.refreshTexts()
            updateToolsUi()
        }
        binding.shadowButton.setOnClickListener {
            // Tool numbers used throughout: 0 is the size slider, 1 the font dialog, 2 the
            // rotation slider, and null means no tool.
            viewModel.selectTool(2)
        }
        binding.sizeButton.setOnClickListener {
            viewModel.selectTool(0)
        }
        binding.duplicateButton.setOnClickListener {
            drawableView.duplicateSelectedText()
            updateToolsUi()
        }
        binding.doneSliderButton.setOnClickListener {
            viewModel.selectTool(null)
        }
        binding.fontButton.setOnClickListener {
            viewModel.selectTool(1)
        }
        binding.backButton.setOnClickListener {
            viewModel.selectTool(null)
            updateToolsUi()
        }
        binding.deleteButton.setOnClickListener {
            drawableView.deleteSelectedText()
            updateToolsUi()
        }
        binding.underlineButton.setOnClickListener {
            drawableView.selection.forEach {
                it.setUnderline()
            }
            drawableView.refreshTexts()
            updateToolsUi()
        }
        binding.strikeButton.setOnClickListener {
            drawableView.selection.forEach {
                it.setStrikethrough()
            }
            drawableView.refreshTexts()
            updateToolsUi()
        }
        binding.italicButton.setOnClickListener {
            drawableView.selection.forEach {
                it.setItalic()
            }
            drawableView.refreshTexts()
            updateToolsUi()
        }
        // Only user drags write back, so the values updateToolsUi sets on the slider do not change
        // the texts.
        binding.toolSlider.addOnChangeListener { _, value, fromUser ->
            if (fromUser) {
                drawableView.selection.forEach {
                    // Orientation picks which metrics set is edited, so portrait and landscape
                    // keep separate sizes and rotations.
                    val metrics = if (context?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) it.horizontalMetrics else it.verticalMetrics
                    when (viewModel.selectedTool.value) {
                        // Slider 0..100 maps to textSize 0..1, e.g. 50 gives 0.5; tool 2 maps
                        // -180..180 to rotation -1..1, e.g. -90 gives -0.5.
                        0 -> metrics.textSize = (value / 100.0).toFloat()
                        2 -> metrics.rotation = (value / 180.0).toFloat()
                    }
                }
                drawableView.refreshTexts()
            }
        }
        setFragmentResultListener("ColorPickerDialog") { _, bundle ->
            drawableView.selection.forEach {
                // Bundle.getInt returns 0 when the key is missing.
                it.color = bundle.getInt("color")
            }
            drawableView.refreshTexts()
            updateToolsUi()
        }
        setFragmentResultListener("FontDialog") { _, bundle ->
            drawableView.selection.forEach {
                it.setFont(bundle.getString("font"))
            }
            drawableView.refreshTexts()
            updateToolsUi()
        }
        setFragmentResultListener("StaticTextDialog") { _, _ ->
            drawableView.setTexts(viewModel.texts.value, viewModel.selectedTexts.value.associate { it.key to it.text })
            updateToolsUi()
        }
        setFragmentResultListener("DynamicTextsDialog") { _, _ ->
            drawableView.setTexts(viewModel.texts.value, viewModel.selectedTexts.value.associate { it.key to it.text })
            updateToolsUi()
        }
        setFragmentResultListener("UnsavedStylesChangesDialog") { _, result ->
            if (result["baseDialogAction"] == OkAction) parentFragmentManager.popBackStack()
        }
        setFragmentResultListener("DeleteStyleDialog") { _, _ ->
            drawableView.deleteSelectedText()
            updateToolsUi()
        }
        // The tutorial starts only on first creation, not after recreation, and only after the
        // root has been laid out; the view lifecycle scope cancels it when the view is destroyed.
        binding.rootContainer.doOnLayout {
            if (savedInstanceState == null) {
                viewLifecycleOwner.lifecycleScope.launch {
                    showTutorial()
                }
            }
        }
        // Passing the view lifecycle owner removes the callback when the fragment's view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            handleBackPress(this)
        }
        previewContainerHandler.bind(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tutorialHelper.onDestroy(this)
    }

    /**
     * A missing overlay list or a failed open is returned as a failed Result instead of thrown,
     * but CancellationException is rethrown so coroutine cancellation still propagates.
     */
    private suspend fun showTutorial(): Result<Unit> = runCatching {
        val steps = requireNotNull(StyleBitmapBuilder.Default.buildEditorOverlays(this@StyleEditorFragment))
        tutorialController.tryOpenFullscreen(this@StyleEditorFragment, "StyleEditorTutorial", steps, false).getOrThrow()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Each back press handles only the first matching case in order: close the active tool, clear
     * the text selection, ask before discarding changes, or leave.
     */
    fun handleBackPress(callback: OnBackPressedCallback?) {
        when {
            viewModel.selectedTool.value != null -> {
                viewModel.selectTool(null)
            }

            drawableView.selectedTexts.isNotEmpty() -> {
                drawableView.selection.clear()
                drawableView.notifySelectionChanged()
                drawableView.refreshTexts()
            }

            drawableView.hasChanges -> {
                showAlertDialog(
                    this,
                    "UnsavedStylesChangesDialog",
                    message = resourceString(R.string.dialog_style_editor_discard_changes, this),
                    positive = resourceString(R.string.dialog_style_editor_discard_changes_done, this),
                    negative = resourceString(R.string.dialog_style_editor_discard_changes_cancel, this),
                )
            }

            else -> {
                // The callback is disabled before the back press is dispatched again; otherwise
                // the dispatcher would call this same callback and loop.
                callback?.isEnabled = false
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = StyleEditorBinding.inflate(inflater, container, false).apply {
            // The view model comes from this fragment's own store, so it is scoped to the fragment
            // and survives configuration changes.
            viewModel = ViewModelProvider(
                viewModelStore,
                defaultViewModelProviderFactory,
                defaultViewModelCreationExtras
            )[StyleEditorViewModel::class.java]
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    /**
     * Hides every control, then shows one group: the done button with no selection, the slider
     * pair for tools 0 and 2, or the style buttons otherwise.
     */
    fun updateToolsUi() {
        // Shown while no text is selected
        val layouts = listOf(
            binding.doneButton
        )
        // Shown while a text is selected and no slider tool is active
        val views = listOf(
            binding.boldButton,
            binding.italicButton,
            binding.underlineButton,
            binding.strikeButton,
            binding.backButton,
            binding.deleteButton,
            binding.alignButton,
            binding.duplicateButton,
            binding.fontButton,
            binding.shadowButton,
            binding.sizeButton
        )
        val otherViews = listOf<View>(
            binding.doneSliderButton,
            binding.toolSlider
        )
        layouts.forEach { it.visibility = View.GONE }
        views.forEach { it.visibility = View.GONE }
        otherViews.forEach { it.visibility = View.GONE }
        if (drawableView.selectedTexts.isEmpty()) {
            layouts.forEach { it.visibility = View.VISIBLE }
        } else {
            // With several texts selected, only the first one sets the slider and the color passed
            // to the picker.
            val style = drawableView.selectedTexts.first()
            val metrics = if (context?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                style.horizontalMetrics
            } else {
                style.verticalMetrics
            }
            when (viewModel.selectedTool.value) {

                0 -> {
                    otherViews.forEach { it.visibility = View.VISIBLE }
                    binding.toolSlider.valueFrom = 0f
                    binding.toolSlider.valueTo = 100f
                    // A textSize of 0.35 puts the slider at 35; this is the inverse of the mapping
                    // in the slider listener.
                    binding.toolSlider.value = (metrics.textSize * 100).toFloat()
                }

                2 -> {
                    otherViews.forEach { it.visibility = View.VISIBLE }
                    binding.toolSlider.valueFrom = -180f
                    binding.toolSlider.valueTo = 180f
                    // A rotation of 0.25 puts the slider at 45 of the -180..180 range.
                    binding.toolSlider.value = (metrics.rotation * 180).toFloat()
                    // The nested callbacks wait until all three views have sizes. For example, a
                    // 600 px tool container with a 16 px top margin and a 48 px done button gives
                    // 600 - 48 - 48 = 504.
                    binding.toolContainer.doOnLayout { toolContainer ->
                        binding.toolSliderContainer?.doOnLayout { sliderContainer ->
                            binding.doneSliderButton.doOnLayout { doneSliderButton ->
                                val size = toolContainer.height - ((sliderContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) * 3 - doneSliderButton.height
                                // The container keeps its width and gets the computed height; the
                                // slider then takes the swapped size.
                                val width = sliderContainer.width
                                sliderContainer.updateLayoutParams {
                                    height = size
                                    this.width = width
                                }
                                // The slider is drawn rotated, so its width and height are swapped against its container
                                binding.toolSlider.updateLayoutParams {
                                    height = width
                                    this.width = size
                                }
                            }
                        }
                    }
                }

                else -> {
                    views.forEach { it.visibility = View.VISIBLE }
                    // Only the font and color tools open dialogs from here; other values just show
                    // the style buttons.
                    when (viewModel.selectedTool.value) {
                        1 -> {
                            // The tool is reset before the dialog opens, so returning from it
                            // shows the style buttons and does not reopen the dialog.
                            viewModel.selectTool(null)
                            showDialog<FontDialog>("FontDialog", bundleOf())
                        }

                        3 -> {
                            // The picker starts from the first selected text's current color and
                            // returns its choice under the ColorPickerDialog result key.
                            showDialog<ColorPickerDialog>("ColorPickerDialog", bundleOf("color" to style.color))
                        }
                    }
                }
            }
        }
    }
}
