package app.listeners

import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * A click that closes the dialog [target]. [kind] 4 is the photo result dialog's close button, the only
 * one there is. The dialog is dismissed without an action, so it sets no result.
 */
class ViewClickListener(private val kind: Int, private val target: Any?) : View.OnClickListener {
    override fun onClick(v: View) {
        (target as DialogFragment).dismiss()
    }
}
