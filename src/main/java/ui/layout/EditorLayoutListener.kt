/*
 * Reacts to layout changes in one of several ways, chosen by kind. Kind 0 fits a badge drawable to
 * its visible anchor view, and kind 1 stores the changed view's screen x and visible display frame
 * in a popup. Any other kind except 2 sizes the style editor's rotated slider. That branch removes
 * itself first, and when the container or done button is not yet laid out, it hands the work to a
 * new listener on that view.
 */
package ui.layout

import anchor.BadgeHost
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import callbacks.FragmentViewListener
import com.quanoria.android.apps.text.photo.lib.android.ui.editor.StyleEditorFragment
import com.google.android.material.bottomappbar.BottomAppBar
import popup.PositionedPopup
import slider.SliderSizeListener

/** Layout-change listener whose behaviour is selected by [kind]; [target] is the object it works on. */
class EditorLayoutListener(
    val kind: Int,
    val target: Any,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        when (kind) {
            0 -> {
                val host = target as BadgeHost
                val anchorView = host.anchorView
                // Only a visible anchor updates the badge, and a null badge is skipped.
                if (anchorView.visibility == View.VISIBLE) {
                    val badge = host.badge
                    badge?.let { drawable ->
                        val rect = Rect()
                        anchorView.getDrawingRect(rect)
                        drawable.bounds = rect
                        drawable.updateAnchor(anchorView, null)
                    }
                }
            }
            1 -> {
                val popup = target as PositionedPopup
                val array = IntArray(2)
                // view must be non-null here or !! throws; only the x coordinate is kept from the
                // location array.
                view!!.getLocationOnScreen(array)
                popup.anchorX = array[0]
                view.getWindowVisibleDisplayFrame(popup.displayFrame)
            }
            2 -> {
                target as BottomAppBar.Behavior
                throw NullPointerException()
            }
            else -> {
                // Removing itself first makes this a one-shot listener; the listeners added below
                // carry the work on if layout is not ready.
                view!!.removeOnLayoutChangeListener(this)
                val fragment = target as StyleEditorFragment
                val sliderContainer = fragment.binding.sliderContainer
                sliderContainer?.let { container ->
                    if (!container.isLaidOut || container.isLayoutRequested) {
                        container.addOnLayoutChangeListener(
                            FragmentViewListener(
                                fragment,
                                view,
                                2,
                            ),
                        )
                        return
                    }
                    val doneButton = fragment.binding.doneSliderButton
                    if (doneButton.isLaidOut && !doneButton.isLayoutRequested) {
                        // The slider is rotated, so its width and height are swapped relative to the container.
                        val sliderLength = view.height - ((container.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) * 3 - doneButton.height
                        // sliderLength is the view height minus three top margins minus the done
                        // button height (0 margin without margin params); 1000 − 3×16 − 100 = 852.
                        // The container takes 852 as its height and keeps its width, and the
                        // slider gets the two values swapped.
                        val currentWidth = container.width
                        val defaultParams = container.layoutParams ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
                        defaultParams.height = sliderLength
                        defaultParams.width = currentWidth
                        container.layoutParams = defaultParams
                        val toolSlider = fragment.binding.toolSlider
                        val defaultParams2 = toolSlider.layoutParams ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
                        defaultParams2.height = currentWidth
                        defaultParams2.width = sliderLength
                        toolSlider.layoutParams = defaultParams2
                    } else {
                        // When the done button is not ready, a SliderSizeListener of kind 1 on the
                        // button does the sizing later.
                        doneButton.addOnLayoutChangeListener(
                            SliderSizeListener(
                                view,
                                container,
                                fragment,
                                1,
                            ),
                        )
                    }
                }
            }
        }
        return
    }
}
