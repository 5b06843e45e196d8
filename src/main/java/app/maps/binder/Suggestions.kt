package app.maps.binder

import android.widget.AutoCompleteTextView

/**
 * Offers [list] as this field's suggestions with [selection] chosen (see ViewUtils.showSuggestions).
 */
fun AutoCompleteTextView.showSuggestions(list: List<*>, selection: Int?) =
    ViewUtils.showSuggestions(this, list, selection)
