package locationdata

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A page of the saved-locations screen: the saved locations of one kind, the
 * history.LocationHistoryDataType its pager adapter gives under "locationDataType". Its view model
 * (ui/saved/sub/SavedSubViewModelImpl, which reads that argument) is not in the build yet, so the
 * page shows an empty list.
 */
class LocationDataFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(inflater.context) }
}
