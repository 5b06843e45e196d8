package widget

import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView

/**
 * Offers [list] as the drop-down choices of [view] and shows the item at [selection], if given,
 * without filtering the choices.
 */
fun updateSuggestions(view: AutoCompleteTextView, list: List<*>, selection: Int?) {
    val items = list.map { it.toString() }
    view.setAdapter(ArrayAdapter(view.context, android.R.layout.simple_dropdown_item_1line, items))
    if (selection != null) {
        view.setText(items[selection], false)
    }
}
