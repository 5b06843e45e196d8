package locationdata

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import com.squareup.picasso.Picasso
import java.io.File
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.AppSettings
import app.items.LocationDataView
import app.items.LocationDataViewWithDistance
import app.location.SavedLocationData
import app.location.format.LocationFormatter
import app.location.model.convert
import app.saved.SavedItemCallbacks
import app.sync3.SyncRepository
import com.melralor.gps.location.R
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
 * time a refresh of the screen ends. A row's menu button opens the row's menu
 * (SavedItemCallbacks 0), a photo row's picture the photo explorer; the rename, delete and radius
 * dialogs that menu opens answer to the screen's view model. Its first-commit list (SavedListFragment with its binding adapter) is not in the
 * tree.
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
        val screen = requireParentFragment() as SavedFragment
        val viewModel = screen.requireViewModel() as SavedViewModelImpl
        screen.routing.showNameTagsDialog(SavedItemCallbacks(screen, 1))
        screen.routing.showDeleteDialog { screen.requireViewModel().removeLocation(it as SavedLocationData) }
        // The radius dialog of a row's menu (BackgroundPermissionRequest) stores the radius applied.
        screen.routing.showRadiusDialog(SavedItemCallbacks(screen, 4))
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
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = LinearLayout(parent.context)
            row.addView(TextView(parent.context), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            if (viewType == 1) row.addView(ImageView(parent.context).apply { id = R.id.saved_photo_button }, 160, 160)
            row.addView(ImageButton(parent.context).apply {
                id = R.id.saved_menu_button
                setImageResource(androidx.appcompat.R.drawable.abc_ic_menu_overflow_material)
            })
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val location = rows[position]
            val screen = requireParentFragment() as SavedFragment
            // The coordinates in the settings' format, as the app's share text gives them.
            val dataStore = (screen.requireViewModel() as SavedViewModelImpl).dataStore
            val latLng = AppSettings.getLocationUnit(dataStore.asReader()).convert(location.coordinate.latLng)
            val row = holder.itemView as LinearLayout
            (row.getChildAt(0) as TextView).text = listOfNotNull(
                location.name, "${latLng.latitude}, ${latLng.longitude}",
                LocationFormatter.formatDateTime(location.saveDate), location.tags
            ).joinToString("\n")
            // The photo row's picture opens the photo explorer, the menu button the row's menu (SavedItemPopupMenu).
            for (button in listOfNotNull(row.findViewById<ImageView>(R.id.saved_photo_button), row.findViewById(R.id.saved_menu_button))) {
                button.setOnClickListener {
                    SavedItemCallbacks(screen, 0)(it, LocationDataViewWithDistance(LocationDataView(location)))
                }
            }
            location.photoPath.local?.let { Picasso.get().load(File(it)).into(row.findViewById<ImageView>(R.id.saved_photo_button)) }
        }

        override fun getItemViewType(position: Int) = if (rows[position].photoPath.local != null) 1 else 0

        override fun getItemCount() = rows.size
    }
}
