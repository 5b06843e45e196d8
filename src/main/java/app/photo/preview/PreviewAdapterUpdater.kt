/*
 * Swaps in a new pager adapter only when the photo list differs from the one shown, compared by
 * list equality, so an unchanged list keeps its current pages.
 */
package app.photo.preview

import photo.model.PhotoRecord
import com.quanoria.android.apps.photo.explorer.lib.android.ui.PreviewFragment

fun PreviewAdapterUpdater(
    photoList: List<PhotoRecord>,
    fragment: PreviewFragment) {

    val adapter = fragment.binding.pager.adapter as? PreviewPagerAdapter

    if (adapter?.previewDataList != photoList) {

        fragment.binding.pager.adapter = PreviewPagerAdapter(fragment, photoList)
    }
}
