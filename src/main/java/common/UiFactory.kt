package common

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import alerts.AlertDialog
import app.textstyle.FilterCache
import drawable.DrawableStyle
import drawable.DynamicDataBundle
import layout.Alignment

/**
 * The auth library's question dialogs.
 */
object UiFactory {
    /**
     * Shows the question [title] / [message] with [positiveText] and [negativeText] in [fragment]'s
     * own (parent) manager under [tag], so the answer reaches the fragment's result listener with
     * [additionalArgs] (none: an empty bundle) under "additionalArgs"; [style] is the dialog's style.
     */
    fun showConfirmDialog(style: Int, additionalArgs: Bundle?, fragment: Fragment, tag: String, title: String, message: String, positiveText: String, negativeText: String) {
        if (!fragment.isAdded) return
        val dialog = AlertDialog()
        dialog.arguments = bundleOf(
            "title" to title,
            "message" to message,
            "positiveText" to positiveText,
            "negativeText" to negativeText,
            "additionalArgs" to (additionalArgs ?: bundleOf()),
        )
        dialog.show(fragment.parentFragmentManager, tag)
    }

    /**
     * A new, unsaved style named [name] for the photo [photoId], laid out as the text-photo
     * preview's defaults (its FilterCache): every datum of [dataList] shown at [alignment].
     */
    fun createDefaultStyle(alignment: Alignment, name: String, photoId: String, dataList: List<DynamicDataBundle>): DrawableStyle =
        FilterCache(size = 13).newDrawableStyle(alignment, name, photoId, dataList.flatMap { it.dynamicDataList })
}
