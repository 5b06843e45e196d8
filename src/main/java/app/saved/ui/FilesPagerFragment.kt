/*
 * Shows a list of files as swipeable pages under a tab strip. The file list and a view name come
 * from the fragment arguments. The list goes to SavedPagerAdapter, which makes one page per file,
 * and TabLayoutMediator links the tabs to the pager.
 */
package app.saved.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayoutMediator
import databinding.FilesPagerBinding
import java.io.File
import screen.BaseFragment
import screen.NamedViewComponent
import screen.ViewComponent

class FilesPagerFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        val binding = FilesPagerBinding.inflate(
            inflater, group, false
        ).apply {
            lifecycleOwner = viewLifecycleOwner
        }

        // The cast is unchecked, so only the outer type is verified; a missing or non-List value
        // throws IllegalArgumentException.
        @Suppress("UNCHECKED_CAST")
        val files: List<File> = requireArguments().get("files") as? List<File>
            ?: throw IllegalArgumentException("Bundle.getValue(files) returned null")

        binding.viewPager.apply {

            adapter = SavedPagerAdapter(
                this@FilesPagerFragment,
                files
            )

        }.also {

            // This runs after the adapter is set, since attach fails on a ViewPager2 that has no
            // adapter.
            TabLayoutMediator(
                binding.tabs,
                it,
                TaskDispatcher(0)
            ).attach()

        }
        return binding.root
    }

    override val mainViewComponent: ViewComponent get() = NamedViewComponent(
        requireArguments().get("viewName") as? String
            ?: throw IllegalArgumentException("Bundle.getValue(viewName) returned null")
    )
}
