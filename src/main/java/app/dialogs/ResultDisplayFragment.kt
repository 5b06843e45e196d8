/*
 * Shows a finished drawing's output image in a dialog and returns the same draw result as the
 * dialog's result. The draw result is read from the "drawResultWithLocationData" argument.
 * createContentView loads its output file into the preview, and buildResult returns it in a new
 * bundle whatever the action.
 */
package app.dialogs

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.R
import app.dialog2.DialogConfig
import app.dialog2.NavAction
import app.imaging.ImageViewTarget
import app.listeners.ViewClickListener
import app.location.DrawResultWithLocationData
import app.location.PathImageRequest
import app.maps.binder.ViewUtils.Companion.getStringFromFragment
import app.maps.binder.loadImage
import com.squareup.picasso.Picasso

class ResultDisplayFragment : BaseFragmentI() {
    override fun createDialogConfig(): DialogConfig {
        return DialogConfig(
            button1 = getStringFromFragment(R.string.result_display_title, this),
            button3 = getStringFromFragment(R.string.copy_button, this),
            button2 = getStringFromFragment(R.string.share_button, this),
            layoutId = R.layout.result_display_dialog_layout
        )
    }

    override fun createContentView(activity: FragmentActivity): View? {
        return (super.createContentView(activity))?.apply {
            with(findViewById<ImageView>(R.id.mapPreview)!!) {
                val request = PathImageRequest(drawResult.drawResult.outputFile.path)
                // Clearing the bitmap first keeps an earlier image from showing while the new one
                // loads.
                setImageBitmap(null)

                val target = ImageViewTarget(this, 0)
                // Picasso holds targets only weakly, so storing the target as the view's tag keeps
                // it reachable while the load is running.
                setTag(target)

                val creator = loadImage(Picasso.get(), request)
                creator.placeholder(R.drawable.map_placeholder)
                creator.into(target)
            }

            findViewById<ImageButton>(R.id.closeButton)!!.setOnClickListener(
                ViewClickListener(4, this@ResultDisplayFragment)
            )
        }
    }

    override fun buildResult(action: NavAction): Bundle {
        return bundleOf(
            "drawResultWithLocationData" to drawResult
        )
    }

    /**
     * Re-read from the arguments on every access; a missing or wrongly typed value throws
     * IllegalArgumentException.
     */
    val drawResult: DrawResultWithLocationData
        get() = requireArguments()["drawResultWithLocationData"] as? DrawResultWithLocationData
            ?: throw IllegalArgumentException("Bundle.getValue(drawResultWithLocationData) returned null")
}
