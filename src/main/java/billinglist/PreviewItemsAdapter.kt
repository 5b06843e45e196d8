/*
 * Shows a fixed list of strings, one TextView row for each. Rows are created empty as bare
 * TextViews and then filled by position, with the row count taken from the same list.
 */
package billinglist

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The preview screen's list: one line of text per item. */
class PreviewItemsAdapter(private val items: List<String>) : RecyclerView.Adapter<PreviewItemsAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        /**
         * RecyclerView passes only positions below the count that getItemCount reports, so this
         * index stays inside the list.
         */
        holder.text.text = items[position]
    }

    override fun getItemCount(): Int = items.size
}
