/*
 * Feeds the preview pager one PhotoViewerFragment per PhotoRecord, passing the record under the
 * "previewData" argument key. The child fragments are tied to the host fragment's child manager
 * and view lifecycle, so the host view must exist when the adapter is built.
 */
package app.photo.preview

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import photo.model.PhotoRecord

class PreviewPagerAdapter(
    fragment: Fragment,
    val previewDataList: List<PhotoRecord>
) : FragmentStateAdapter(
    fragment.childFragmentManager,
    fragment.viewLifecycleOwner.lifecycle
) {

    override fun getItemCount(): Int =
        previewDataList.size

    override fun createFragment(position: Int): Fragment {

        val fragment = PhotoViewerFragment()

        val preview = previewDataList[position]

        fragment.arguments = bundleOf("previewData" to preview)

        return fragment
    }

}
