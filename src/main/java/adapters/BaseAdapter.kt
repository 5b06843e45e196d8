package adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import functions.BinaryFunction

/**
 * A list adapter over [items]: a subclass tells the rows' view types apart ([c]) and inflates a
 * holder per type ([inflateHolder]). A click on one of a row's views goes to [onItemClick] with the
 * clicked view and the row's item.
 */
abstract class BaseAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    val items = mutableListOf<Any>()

    var onItemClick: BinaryFunction? = null

    /** Replaces the list and redraws it. */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<*>) {
        this.items.clear()
        this.items.addAll(items.filterNotNull())
        notifyDataSetChanged()
    }

    /** Shows the rows of [items], a list (the premium features' list hands its view model's state). */
    fun submit(items: Any?) = setItems(items as List<*>)

    /** The view type of the row at [position]; 0 unless a subclass tells rows apart. */
    open fun c(position: Int): Int = 0

    abstract fun inflateHolder(viewType: Int, inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder

    override fun getItemViewType(position: Int): Int = c(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        inflateHolder(viewType, LayoutInflater.from(parent.context), parent)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        for (view in holder.views) {
            view.setOnClickListener { onItemClick?.invoke(it, item) }
        }
    }

    override fun getItemCount(): Int = items.size
}
