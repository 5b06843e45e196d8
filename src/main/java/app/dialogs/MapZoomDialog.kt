package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.dialog2.DialogConfig
import androidx.fragment.app.FragmentActivity
import app.R
import app.maps.binder.MapBinder
import app.maps.binder.MapFragment
import app.maps.binder.ViewUtils.Companion.getStringFromFragment
import app.sync.LocationCallback
import app.sync.SuspendBooleanSource
import com.google.android.material.slider.Slider
import kotlinx.coroutines.launch

class MapZoomDialog : BaseFragmentF() {
    private var binding: MapBinder? = null
    private var presenter: LocationCallback? = null
    private var viewModel: SuspendBooleanSource? = null

    override fun onDestroyView() {
        // Drop the binder when the view goes away; onProgress can assign it again while the setup
        // coroutine runs.
        binding = null
        super.onDestroyView()
    }

    override fun createDialogConfig(): DialogConfig {
        return DialogConfig(
            title = getStringFromFragment(R.string.zoom, this@MapZoomDialog),
            contentLayoutId = R.layout.dialog_zoom_content,
            actionPositive = getStringFromFragment(R.string.ok, this@MapZoomDialog),
            actionNegative = getStringFromFragment(R.string.cancel, this@MapZoomDialog)
        )
    }

    override fun createContentView(activity: FragmentActivity): View? {
        return super.createContentView(activity)?.apply {
            findViewById<Slider>(R.id.slider).apply {
                valueFrom = 0f
                valueTo = 23f
                stepSize = 0.1f
                // Throws if "zoom" is missing or not a Float. The Slider accepts only values
                // within 0–23 that fall on the 0.1 step.
                value = requireArguments()["zoom"] as? Float
                    ?: throw IllegalArgumentException("Bundle.getValue(zoom) returned null")
                // Registered after the initial value is set, so the value read from the arguments
                // is never reported back. Updates are dropped while presenter is still null.
                addOnChangeListener { _, value, _ ->
                    presenter?.onIntValueUpdated(requireArguments().getInt("id"), value)
                }
                // begin and end bracket one drag and carry the same "id" as the value updates, so
                // listeners can group them.
                addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                    override fun onStartTrackingTouch(slider: Slider) {
                        presenter?.onMapStateChange(
                            bundleOf(
                                Pair("destinationId", requireArguments().getInt("destinationId")),
                                Pair("tag", requireArguments().getInt("id")),
                                Pair("state", "begin")
                            )
                        )
                    }

                    override fun onStopTrackingTouch(slider: Slider) {
                        presenter?.onMapStateChange(
                            bundleOf(
                                Pair("destinationId", requireArguments().getInt("destinationId")),
                                Pair("tag", requireArguments().getInt("id")),
                                Pair("state", "end")
                            )
                        )
                    }
                })
            }
        }
    }

    override fun onDialogCreated(dialog: Dialog, bundle: Bundle?) {
        // Reuse the existing map fragment, or add a new one if none is attached yet
        val result = kotlin.runCatching {
            childFragmentManager
                .findFragmentByTag("mapFragment") as? MapFragment
                ?: throw IllegalArgumentException("Required value was null.")
        }.getOrElse {
            MapFragment().also {
                // commit() runs later, so the new fragment is not attached yet when it is handed
                // to the setup coroutine.
                childFragmentManager.beginTransaction()
                    .add(R.id.map_container, it, "mapFragment")
                    .commit()
            }
        }
        // Tied to the dialog's lifecycle. binding, viewModel and presenter stay null until their
        // callbacks fire.
        lifecycleScope.launch {
            MapSetupCoroutine(
                fragment = this@MapZoomDialog,
                mapFragment = result,
                onProgress = { binding = it },
                onError = {},
                onViewModel = { viewModel = it },
                onStoryModel = { presenter = it }
            )
        }
    }
}
