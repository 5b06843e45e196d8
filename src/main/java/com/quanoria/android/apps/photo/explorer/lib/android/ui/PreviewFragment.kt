package com.quanoria.android.apps.photo.explorer.lib.android.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.R
import app.photo.preview.PhotoExplorerBase
import app.photo.preview.PhotoExplorerViewModel
import app.photo.preview.PreviewAdapterUpdater
import app.photo.preview.PreviewHostViewModel
import app.photo.preview.PreviewMenuAction
import app.photo.preview.PreviewPagerObserver
import base.BaseFragment
import base.FragmentInfo
import base.ScreenInfo
import com.google.android.material.appbar.MaterialToolbar
import kotlinx.coroutines.launch

/**
 * The photo explorer (navigation action 2131362427, SelbeLia.showPreview): pages through the app's
 * photos from the one in "selectedPreviewIndex", zoomable one by one (PhotoViewerFragment); its
 * toolbar switches plain/stamped photos and shares the photo shown (PreviewMenuAction).
 */
class PreviewFragment : BaseFragment<PhotoExplorerBase>() {

    /** The explorer's views: its toolbar over the pager of photo pages. */
    class Binding(val root: View) {
        val toolbar: MaterialToolbar = requireNotNull(root.findViewById(R.id.previewToolbar))
        val pager: ViewPager2 = requireNotNull(root.findViewById(R.id.pager))
    }

    private var viewBinding: Binding? = null

    val binding: Binding get() = requireNotNull(viewBinding)

    val viewModel: PhotoExplorerBase by viewModels<PhotoExplorerViewModel>()

    private val hostViewModel: PreviewHostViewModel by viewModels()

    override fun getAnalyticsScreen(): ScreenInfo = FragmentInfo("PhotoExplorerView")

    override fun getViewModel(): Any? = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = Binding(inflater.inflate(R.layout.pe_fragment_explorer, container, false))
        viewBinding = binding
        return binding.root
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        binding.toolbar.inflateMenu(R.menu.pe_preview_menu)
        binding.toolbar.setOnMenuItemClickListener { item ->
            viewLifecycleOwner.lifecycleScope.launch { PreviewMenuAction(item.itemId, this@PreviewFragment) }
            true
        }
        collectFlow(viewModel.listState()) { PreviewAdapterUpdater(it, this) }
        PreviewPagerObserver(this)
        collectFlow(viewModel.eventChannel()) { binding.pager.setCurrentItem(it, false) }
        // A zoomed photo takes the swipes, so the pager turns pages only at the original scale.
        collectFlow(hostViewModel.isAtOriginalScale) { binding.pager.isUserInputEnabled = it }
        collectFlow(viewModel.screenActions) { it(this) }
        if (savedInstanceState == null) {
            viewModel.loadPreviews()
        }
    }

    override fun onEvent(viewId: Int) {
    }

    override fun releaseBinding() {
        viewBinding = null
    }
}
