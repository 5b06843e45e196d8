/*
 * Ends a SwipeRefreshLayout animation in one of two ways, picked by mode, by reading and writing
 * the layout's fields directly. Mode 0 either starts the spinner and optionally refreshes the
 * picker, or resets the layout. Any other mode starts a fresh scale-down of the circle.
 */
package app.refresh

import android.view.animation.Animation
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.saved.SavedPhotoPickerListener

class RefreshAnimationListener(val refreshLayout: SwipeRefreshLayout, val mode: Int) :
    Animation.AnimationListener {

    private fun skipStart(animation: Animation?) {
    }

    private fun skipRepeat(animation: Animation?) {
    }

    private fun skipScaleDownStart(animation: Animation?) {
    }

    private fun skipScaleDownRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        when (mode) {
            0 -> {
                val layout: SwipeRefreshLayout = refreshLayout
                // Still refreshing: the spinner is made fully opaque and started.
                if (layout.mRefreshing) {
                    layout.mProgress.setAlpha(255)
                    layout.mProgress.start()
                    // The listener is cast to SavedPhotoPickerListener, so any other listener type
                    // throws ClassCastException here.
                    if (layout.mNotify) {
                        val listener = layout.mListener
                        if (listener != null) {
                            val fragment = (listener as SavedPhotoPickerListener).fragment
                            fragment.viewModel.refresh()
                        }
                    }
                    // Keeps the stored offset in step with where the circle ended up.
                    layout.mCurrentTargetOffsetTop = layout.mCircleView.top
                } else {
                    layout.reset()
                }
            }

            else -> {
                val layout: SwipeRefreshLayout = refreshLayout
                // A new 150 ms scale-down is built each time; the circle's listener is cleared and
                // its running animation stopped before the scale-down starts.
                layout.mScaleDownAnimation = RefreshAnimation(layout, 1)
                layout.mScaleDownAnimation.setDuration(150L)
                val circleView = layout.mCircleView
                circleView.mListener = null
                circleView.clearAnimation()
                layout.mCircleView.startAnimation(layout.mScaleDownAnimation)
            }
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationStart(animation: Animation?) {
    }
}
