/*
 * Sends a slider's value to one of two fragments, chosen by mode. Mode 0 zooms the MapZoomDialog
 * map to that value; any other mode changes the selected texts of a StyleEditorFragment. A target
 * that does not match its mode throws ClassCastException.
 */
package app.dialogs

import androidx.fragment.app.Fragment
import com.quanoria.android.apps.text.photo.lib.android.ui.editor.StyleEditorFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.material.slider.BaseOnChangeListener
import com.google.android.material.slider.Slider

class StyleSliderListener(
    val mode: Int,
    val target: Fragment
) : BaseOnChangeListener<Slider> {
    /**
     * fromUser is not checked, so values set in code take effect just like user drags.
     */
    override fun onValueChange(slider: Slider, percentage: Float, fromUser: Boolean) {
        when (mode) {
            0 -> (target as MapZoomDialog).apply {
                binding?.moveCamera(CameraUpdateFactory.zoomTo(percentage))
            }

            else -> (target as StyleEditorFragment).apply {
                // Tab 2 sets skew to value / 180, so 90 gives 0.5. Tab 0 sets degree to value /
                // 100, so 50 gives 0.5. Any other tab, or a null tab value, changes nothing.
                when (viewModel.selectedTab.value as Int?) {
                    2 -> {
                        val newSkewValue = percentage / 180.0
                        drawableView.applyToSelectedTexts {
                            transform.skew = newSkewValue.toFloat()
                        }
                    }

                    0 -> {
                        val newDegreeValue = percentage / 100.0
                        drawableView.applyToSelectedTexts {
                            transform.degree = newDegreeValue.toFloat()
                        }
                    }
                }
            }
        }
    }
}
