/*
 * Submits the newest saved list to the adapter, treating a null list as empty.
 */
package app.saved

import app.items.LocationDataViewWithDistance

class SavedListUpdater(
    val owner: SavedListFragment
) {
    suspend operator fun invoke(value: List<LocationDataViewWithDistance>?) {
        owner.savedRecycleViewAdapter.submitItems(value.orEmpty())
    }
}
