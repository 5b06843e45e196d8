/*
 * Builds holders for the saved locations list, either a text holder or a photo holder, without
 * consulting the requested view type.
 */
package app.saved

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.adapter.BindingListAdapter
import app.adapter.BindingViewHolder
import app.datastore.PreferencesStore
import app.features.FeatureViewHolder
import app.items.LocationDataViewWithDistance
import app.items.SavedItemType
import app.text.TextChecks
import app.ui.databinding.ItemSavedBinding
import app.ui.databinding.ItemSavedTextBinding
import com.melralor.gps.location.model.data.SavedLocationData

class SavedViewHolderFactory(
    val fragment: Fragment,
    val dataStore: PreferencesStore
) : BindingListAdapter() {

    override fun onCreateItemHolder(viewType: Int, inflater: LayoutInflater, parent: ViewGroup): BindingViewHolder {
        // The holder layout is chosen from the first item of the list
        val dataItem = items.firstOrNull() as LocationDataViewWithDistance?
        val savedLocation = dataItem?.locationDataView?.locationData as? SavedLocationData
        // A first item wrapping a SavedLocationData with a present photo path picks the photo
        // layout. An empty list or any other data falls back to text. For example, while a photo
        // item stays first, each new holder gets the photo layout.
        val itemType = if (savedLocation != null) {
            if (TextChecks.isPresent(savedLocation.photoPath)) SavedItemType.Photo else SavedItemType.Text
        } else {
            SavedItemType.Text
        }
        return when (itemType) {
            // Layouts are inflated with attachToParent false, which leaves attaching the view to
            // the list.
            SavedItemType.Text -> SavedTextHolder(
                fragment,
                dataStore,
                ItemSavedTextBinding.inflate(inflater, parent, false)
            )

            else -> FeatureViewHolder(ItemSavedBinding.inflate(inflater, parent, false))
        }
    }
}
