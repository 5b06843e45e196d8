/*
 * Routes a click by kind: kind 0 merges the clicked index under "currentSelection" into the bundle
 * that b0() returns on a SortTypeDialog. Any other kind casts to j_2, sets p0(false) as h1's
 * content view and passes a non-null w1 to w0.
 */
package app.dialogs

import android.content.DialogInterface
import androidx.core.os.bundleOf
import app.fragment.t_2

class DialogClickListener(
    val fragment: t_2,
    val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(
        dialogInterface: DialogInterface?,
        selected: Int
    ) {
        when (this.kind) {
            0 -> (fragment as SortTypeDialog).b0().putAll(bundleOf("currentSelection" to selected))
            else -> {
                val authDialog = fragment as com.facebook.login.j_2
                val view = authDialog.p0(false)
                authDialog.h1?.setContentView(view)
                authDialog.w1?.let { authDialog.w0(it) }
            }
        }
    }
}
