package dialog

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.dialog2.DialogFragment

/**
 * Shows the dialog [T] tagged [tag] with [args] beside this fragment, so its result reaches this
 * fragment's result listeners. A dialog already shown under the tag is shown again with its
 * earlier arguments; a fragment that is not added shows nothing.
 */
inline fun <reified T : DialogFragment> Fragment.showDialog(tag: String, args: Bundle) {
    if (!isAdded) {
        return
    }
    val fragmentManager = parentFragmentManager
    // viewLifecycleOwner throws when the fragment has no view, and the fragment itself is the
    // owner then.
    val owner: LifecycleOwner = runCatching { viewLifecycleOwner }.getOrDefault(this)
    val dialog = fragmentManager.findFragmentByTag(tag) as T?
        ?: T::class.java.getDeclaredConstructor().newInstance().apply { arguments = args }
    dialog.show(fragmentManager, owner, tag)
}
