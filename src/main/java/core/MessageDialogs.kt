package core

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import dialog.InfoDialog

/**
 * Shows [message] under [title] in an [InfoDialog] tagged [tag] from [fragment]. A fragment that
 * is not added shows nothing; a dialog already shown under the tag is shown again instead of a
 * second one.
 */
fun showMessageDialog(fragment: Fragment, tag: String, title: String, message: String) {
    if (!fragment.isAdded) {
        return
    }
    val fragmentManager = fragment.parentFragmentManager
    // viewLifecycleOwner throws when the fragment has no view, and the fragment itself is the
    // owner then.
    val owner = runCatching { fragment.viewLifecycleOwner }.getOrDefault(fragment)
    val dialog = fragmentManager.findFragmentByTag(tag) as InfoDialog?
        ?: InfoDialog().apply { arguments = bundleOf("title" to title, "message" to message) }
    dialog.show(fragmentManager, owner, tag)
}
