/*
 * Callback that writes a LocalizedText's string form into the fragment's date labels: index 0
 * fills fromDateText and any other index fills toDateText.
 */
package app.filter.ui

import text.LocalizedText
import com.quanoria.android.apps.gps.filter.lib.android.ui.filter.FilterFragment

class FilterTextBinder(
    private val fragment: FilterFragment,
    private val index: Int
) : Function1<LocalizedText, Unit> {
    override fun invoke(p1: LocalizedText) {
        val value = p1.toString()
        when (index) {
            0 -> fragment.binding().fromDateText.text = value
            else -> fragment.binding().toDateText.text = value
        }
    }

}
