package adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of a [BaseAdapter]: [bind] shows one item; the row's [views] are the clickable parts the
 * adapter reports through its onItemClick.
 */
abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /** The row's clickable views; none by default. */
    open val views: Array<View>
        get() = emptyArray()

    abstract fun bind(data: Any)
}
