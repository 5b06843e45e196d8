package app.ui

import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView

/**
 * Passes the position of the suggestion picked in [view] to [onItemSelected].
 */
class ItemClickListener(
    val onItemSelected: (Int) -> Unit,
    val view: AutoCompleteTextView,
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
        onItemSelected(position)
    }
}
