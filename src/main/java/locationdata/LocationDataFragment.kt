package locationdata

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.location.SavedLocationData
import app.sync3.SyncRepository
import com.melralor.gps.location.ui.saved.SavedFragment
import com.melralor.gps.location.ui.saved.SavedViewModelImpl
import history.LocationHistoryDataType
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * A page of the saved-locations screen: the saved locations of one kind, the
 * history.LocationHistoryDataType its pager adapter gives under "locationDataType" (those with a
 * photo on the photo page, the others on the text page). The rows are the app's saved locations
 * as the screen's view model shows them (its itemsState: filtered and sorted), read again each
 * time a refresh of the screen ends. Its first-commit list (SavedListFragment with its binding
 * adapter) is not in the tree.
 */
class LocationDataFragment : Fragment() {
    private val rows = mutableListOf<SavedLocationData>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = RowAdapter()
        }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = (requireParentFragment() as SavedFragment).requireViewModel() as SavedViewModelImpl
        val withPhoto = requireArguments().getSerializable("locationDataType") == LocationHistoryDataType.PHOTO
        val recycler = view as RecyclerView
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                combine(viewModel.itemsState, viewModel.isRefreshing) { show, refreshing -> show to refreshing }
                    .collect { (show, refreshing) ->
                        if (refreshing || show == null) return@collect
                        val all = (viewModel.dataManager as SyncRepository).remoteSource.getAllLocations()
                        val shown = (show as (List<SavedLocationData>) -> List<SavedLocationData>)(all)
                        rows.clear()
                        rows.addAll(shown.filter { (it.photoPath.local != null) == withPhoto })
                        recycler.adapter?.notifyDataSetChanged()
                    }
            }
        }
    }

    private inner class RowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val location = rows[position]
            val latLng = location.coordinate.latLng
            (holder.itemView as TextView).text = listOfNotNull(
                location.name, "${latLng.latitude}, ${latLng.longitude}", location.tags
            ).joinToString("\n")
        }

        override fun getItemCount() = rows.size
    }
}
