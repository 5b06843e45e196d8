/*
 * Supplies ViewPager2 pages, building a new fragment for each position from a list of items. Each
 * constructor sets the mode. The SavedFragment constructor lists the TEXT and PHOTO data types,
 * and the FilesPagerFragment constructor takes files. createFragment then casts items[position] to
 * the type that matches the mode.
 */
package app.saved.ui

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.melralor.gps.location.ui.saved.SavedFragment
import history.LocationHistoryDataType
import locationdata.LocationDataFragment
import java.io.File

// mode 0 pages through image files, mode 1 through the location data types
class SavedPagerAdapter : FragmentStateAdapter {
    val mode: Int
    val items: List<Any>

    /**
     * Bound to the fragment's view lifecycle, whereas the files constructor uses the fragment's
     * own lifecycle.
     */
    constructor(fragment: SavedFragment) : super(
        fragment.childFragmentManager,
        fragment.viewLifecycleOwner.lifecycle
    ) {
        mode = 1
        items = listOf(
            LocationHistoryDataType.TEXT,
            LocationHistoryDataType.PHOTO,
        )
    }

    constructor(
        fragment: FilesPagerFragment,
        items: List<File>,
    ) : super(
        fragment.childFragmentManager,
        fragment.lifecycle
    ) {
        mode = 0
        this.items = items
    }

    /**
     * Each page receives its item through its arguments; for example, position 1 in mode 1 yields
     * a LocationDataFragment with PHOTO under "locationDataType".
     */
    override fun createFragment(position: Int): Fragment {
        return when (mode) {
            0 -> {
                ImageViewerFragment().apply {
                    val file = this@SavedPagerAdapter.items[position] as File
                    arguments = bundleOf("file" to file)
                }
            }
            else -> {
                LocationDataFragment().apply {
                    val locationDataType = this@SavedPagerAdapter.items[position] as LocationHistoryDataType
                    arguments = bundleOf("locationDataType" to locationDataType)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return when (mode) {
            0 -> items.size
            else -> items.size
        }
    }
}
