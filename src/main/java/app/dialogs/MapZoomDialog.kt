package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.dialog2.DialogConfig
import androidx.fragment.app.FragmentActivity
import app.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.CameraUpdateFactory
import app.maps.binder.ViewUtils.Companion.getStringFromFragment
import app.sync.LocationCallback
import app.check.SuspendBooleanSource
import com.google.android.material.slider.Slider
import kotlinx.coroutines.launch

class MapZoomDialog : BaseFragmentF() {
    @JvmField var binding: GoogleMap? = null
    @JvmField var presenter: LocationCallback? = null
    @JvmField var viewModel: SuspendBooleanSource? = null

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
            findViewById<Slider>(R.id.slider)!!.apply {
                valueFrom = 0f
                valueTo = 23f
                stepSize = 0.1f
                // Throws if "zoom" is missing or not a Float. The Slider accepts only values
                // within 0–23 that fall on the 0.1 step.
                value = requireArguments()["zoom"] as? Float
                    ?: throw IllegalArgumentException("Bundle.getValue(zoom) returned null")
                // Registered after the initial value is set, so the value read from the arguments
                // is never reported back. The map follows the slider once it is bound, and the
                // value is the "zoom" that the dialog's result (its arguments) hands back.
                addOnChangeListener { _, value, _ ->
                    binding?.moveCamera(CameraUpdateFactory.zoomTo(value))
                    requireArguments().putFloat("zoom", value)
                }
            }
        }
    }

    override fun onDialogCreated(dialog: Dialog, bundle: Bundle?) {
        // Builds the dialog's views now, so the map fragment finds its container in them.
        dialog.create()
        // Reuse the existing map fragment, or add a new one if none is attached yet
        val result = kotlin.runCatching {
            childFragmentManager
                .findFragmentByTag("mapFragment") as? SupportMapFragment
                ?: throw IllegalArgumentException("Required value was null.")
        }.getOrElse {
            SupportMapFragment().also {
                // commit() runs later, so the new fragment is not attached yet when it is handed
                // to the setup coroutine.
                childFragmentManager.beginTransaction()
                    .add(R.id.map_container, it, "mapFragment")
                    .commit()
            }
        }
        // Tied to the dialog's lifecycle. binding stays null until the map is delivered.
        lifecycleScope.launch {
            setupMap(this@MapZoomDialog, result)
        }
    }
}
