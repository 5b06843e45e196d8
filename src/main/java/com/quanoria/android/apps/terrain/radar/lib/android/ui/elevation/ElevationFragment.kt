package com.quanoria.android.apps.terrain.radar.lib.android.ui.elevation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.radar.elevation.ElevationLabelFormatter
import app.radar.elevation.ElevationSliderListener
import app.radar.elevation.ElevationViewModel
import app.radar.elevation.updateChartData
import com.quanoria.android.apps.terrain.radar.lib.android.R
import feedback.showErrorFragment
import kotlin.math.abs
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import model.ChartData
import terrainradar.TrFragmentElevationBinding

/**
 * The terrain radar (navigation action action_terrain_radar, with an optional "latLng", else the
 * current location): the elevation profile over the distance slider's length on the bearing
 * slider's direction, from the elevation tiles, with its distance, place and lowest and highest
 * elevation; a tile that could not be loaded shows the screen's error, and its download the retry.
 */
class ElevationFragment : Fragment() {
    private var screenBinding: TrFragmentElevationBinding? = null
    val binding: TrFragmentElevationBinding
        get() = requireNotNull(screenBinding)

    val viewModel: ElevationViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflated = TrFragmentElevationBinding.inflate(inflater, container, false)
        inflated.lifecycleOwner = viewLifecycleOwner
        screenBinding = inflated
        return inflated.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            slider11.addOnChangeListener(ElevationSliderListener(this@ElevationFragment, 0))
            slider11.setLabelFormatter(ElevationLabelFormatter(this@ElevationFragment, 0))
            slider13.addOnChangeListener(ElevationSliderListener(this@ElevationFragment, 1))
            slider13.setLabelFormatter(ElevationLabelFormatter(this@ElevationFragment, 1))
            checkBox.setText(R.string.elevation_auto_rotate)
            checkBox.setOnCheckedChangeListener { _, checked -> viewModel.setAutoRotate(checked) }
            button28.setOnClickListener { viewModel.onResultTapped() }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.getSummary().collect { binding.textView1.text = it } }
                launch { viewModel.getLocationSubtitle().collect { binding.textView2.text = it } }
                launch { viewModel.getStatusDetails().collect { binding.textView7.text = it } }
                launch { viewModel.getAutoRotate().collect { binding.checkBox.isChecked = it } }
                launch {
                    // Set only when it moved, so the slider's own change does not come back to it.
                    viewModel.getSliderPosition().collect {
                        val position = it.coerceIn(0.0, 1.0).toFloat()
                        if (abs(binding.slider11.value - position) > 1e-4f) binding.slider11.value = position
                    }
                }
                launch {
                    // The bearing slider runs 180° shifted (ElevationSliderListener).
                    viewModel.getBearing().collect {
                        binding.slider13.value = ((it + 180) % 360).toFloat()
                        binding.compactCompassView.rotation = it.toFloat()
                    }
                }
                launch {
                    combine(viewModel.status, viewModel.units) { status, units ->
                        val elevations = status.elevations
                        ChartData(
                            elevations.map { it ?: 0.0 },
                            if (elevations.isEmpty()) 0.0 else elevations.count { it != null }.toDouble() / elevations.size,
                            units.distance,
                            units.altitude,
                        )
                    }.collect { updateChartData(it) }
                }
                launch {
                    // The view model's error, else the first tile that could not be loaded, each shown once.
                    combine(viewModel.getErrorState(), viewModel.status) { error, status ->
                        error to (if (error == null) status.targets.values.firstNotNullOfOrNull { it.result.exceptionOrNull() } else null)
                    }.distinctUntilChanged().collect { (error, failure) ->
                        val shown = error?.let { Exception(it) } ?: failure
                        if (shown != null) showErrorFragment(getString(R.string.localizable_elevation_error), shown)
                    }
                }
                launch {
                    // A download stays listed after it failed, so it can be retried.
                    viewModel.getDownloadState().collect { progress ->
                        val shown = if (progress != null) View.VISIBLE else View.GONE
                        binding.progressIndicator.visibility = shown
                        binding.button28.visibility = shown
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onStop() {
        viewModel.releaseListener()
        super.onStop()
    }

    override fun onDestroyView() {
        screenBinding = null
        super.onDestroyView()
    }
}
