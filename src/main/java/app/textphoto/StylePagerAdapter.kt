/*
 * Feeds a ViewPager2 one StylePageFragment per style, and each page gets its style and the shared
 * dynamic data list as arguments. Pages live in the host fragment's child fragment manager and
 * follow its view lifecycle.
 */
package app.textphoto

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import drawable.DrawableStyle
import drawable.DynamicData

class StylePagerAdapter(
    fragment: Fragment,
    val styles: List<DrawableStyle>,
    val dynamicDataList: ArrayList<DynamicData>
) : FragmentStateAdapter(fragment.childFragmentManager, fragment.viewLifecycleOwner.lifecycle) {

    override fun getItemCount(): Int {
        return styles.size
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = StylePageFragment()
        fragment.arguments = bundleOf(
            "style" to styles[position],
            "dynamicData" to dynamicDataList
        )
        return fragment
    }
}
