/*
 * A layout-change listener with three behaviours picked by type. Type 0 refreshes a TabView's
 * badge bounds against an anchor view on every layout. Type 1 runs the style editor's first-layout
 * step on a fresh start. Any other type sizes the editor's rotated tool slider. Every type except
 * 0 removes itself on its first callback, so it acts once per registration.
 */
package app.layout

import android.os.Bundle
import android.view.View
import androidx.core.view.doOnLayout
import androidx.core.view.marginTop
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import com.quanoria.android.apps.text.photo.lib.android.ui.editor.StyleEditorFragment
import kotlinx.coroutines.launch

class LayoutChangeListener : View.OnLayoutChangeListener {

    val type: Int
    val target: Any?
    val owner: Any?

    constructor(owner: Any?, view: View?, type: Int) {
        this.type = type
        this.owner = owner
        this.target = view
    }

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        when (type) {
            0 -> {
                val anchor = target as View
                // While the anchor is hidden, the badge bounds are left as they are until a later
                // layout finds it visible.
                if (anchor.visibility == View.VISIBLE) {
                    (owner as TabView).tryUpdateBadgeDrawableBounds(anchor)
                }
            }

            1 -> {
                // Removed first, so the work below runs once even if layout happens again.
                view.removeOnLayoutChangeListener(this)
                // Only on a fresh start, not when restoring saved state
                if (target == null) {
                    val editor = owner as StyleEditorFragment
                    // lifecycleScope cancels this if the fragment's view is destroyed before
                    // onFirstLayout finishes.
                    editor.viewLifecycleOwner.lifecycleScope.launch {
                        editor.onFirstLayout()
                    }
                }
            }

            else -> {
                view.removeOnLayoutChangeListener(this)
                val editor = owner as StyleEditorFragment
                val doneSliderButton = editor.binding.doneSliderButton
                val anchor = target as View
                // Waits for the done button's layout, because its height is subtracted below.
                doneSliderButton.doOnLayout { button ->
                    // The slider is rotated, so its length follows the free height of the anchor
                    val sliderLength = anchor.height - view.marginTop * 3 - button.height
                    val viewWidth = view.width
                    // The view and the slider swap dimensions: the view is 832 tall and keeps its
                    // width, while the slider is that width tall and 832 wide.
                    view.updateLayoutParams {
                        height = sliderLength
                        width = viewWidth
                    }
                    editor.binding.toolSlider.updateLayoutParams {
                        height = viewWidth
                        width = sliderLength
                    }
                }
            }
        }
    }

    /**
     * Type 1: a non-null saved bundle in target skips the first-layout work.
     */
    constructor(savedInstanceState: Bundle?, editor: StyleEditorFragment) {
        type = 1
        target = savedInstanceState
        owner = editor
    }
}
