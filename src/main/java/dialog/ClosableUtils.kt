package dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

object ClosableUtils {
    /** Dismisses the dialog fragment shown under [tag] in [activity], if there is one. */
    @JvmStatic
    fun dismissDialogByTag(activity: FragmentActivity, tag: String) {
        (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dismiss()
    }
}
