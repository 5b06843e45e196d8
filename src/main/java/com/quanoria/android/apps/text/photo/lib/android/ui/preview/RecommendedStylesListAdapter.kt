/*
 * Binds each style's name into a TextView built in code, with no layout file. The list given at
 * construction is read on every bind and count, so changes to it need the usual notify calls.
 */
package com.quanoria.android.apps.text.photo.lib.android.ui.preview

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import drawable.DrawableStyle

/**
 * The names of the styles the preview offers for the photo, one per row.
 */
class RecommendedStylesListAdapter(
    val styles: List<DrawableStyle>,
) : RecyclerView.Adapter<RecommendedStylesListAdapter.StyleHolder>() {

    class StyleHolder(val view: TextView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StyleHolder =
        StyleHolder(TextView(parent.context).apply {
            /**
             * 8 dp in pixels: at density 2.5 this is 20 px on every side.
             */
            val padding = (8 * parent.resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            setTextColor(android.graphics.Color.WHITE)
        })

    override fun onBindViewHolder(holder: StyleHolder, position: Int) {
        holder.view.text = styles[position].name
    }

    override fun getItemCount(): Int = styles.size
}
