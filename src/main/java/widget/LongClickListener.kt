package widget

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Copies a text of the screen to the clipboard on a long click: the clicked [textView]'s text, or,
 * with [includeAll] (the one-click copy setting for the coordinate texts), the texts of all
 * [textViews] of its group joined by ", " (latitude and longitude in one copy). A detached
 * [fragment] copies nothing.
 */
class LongClickListener(
    private val includeAll: Boolean,
    private val textViews: List<TextView>,
    private val textView: TextView,
    private val fragment: Fragment,
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        val context = fragment.context ?: return false
        val text = if (includeAll) textViews.joinToString(", ") { it.text } else textView.text
        val clipboard = ContextCompat.getSystemService(context, ClipboardManager::class.java) ?: return false
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
        return true
    }
}
