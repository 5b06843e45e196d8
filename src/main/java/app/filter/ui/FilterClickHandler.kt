/*
 * Handles one click on the filter screen, choosing the action by the view id it was built with.
 * onClick first runs the interstitial ad check. It then either opens a start or end date picker,
 * or writes the form's SearchFilter into the view model. After that write it removes the date
 * filters, clears everything, or pushes the selection to ValnoNixRegistry and collapses the action
 * bar. Any other id only gets the ad step.
 */
package app.filter.ui

import androidx.appcompat.app.AppCompatActivity
import app.ads2.AdsManager
import app.valnonix.ValnoNixRegistry
import app.util.showDatePickerDialog
import com.quanoria.android.apps.ads.lib.android.main.showInterstitialAdIfNeeded
import com.quanoria.android.apps.gps.filter.lib.android.R
import com.quanoria.android.apps.gps.filter.lib.android.ui.filter.FilterFragment
import kotlinx.coroutines.delay
import kotlinx.datetime.toKotlinLocalDate
import search.filter.FromDate
import kotlin.time.Duration.Companion.milliseconds

class FilterClickHandler(
    private val viewId: Int,
    private val fragment: FilterFragment
) {

    suspend fun onClick() {
        // Throws IllegalArgumentException when no consent provider is set, before any filter work
        // happens.
        requireNotNull(AdsManager.consentProvider).showInterstitialAdIfNeeded()
        val filterVM = fragment.viewModel()

        when (viewId) {
            R.id.clearStartDateButton -> {
                // Seeds the picker from the first FromDate in the selection (its start here, its
                // end for the end-date button), or from the fragment's default date when none is
                // selected.
                val start = filterVM.selectedFilters.value
                    .filterIsInstance<FromDate>()
                    .firstOrNull()
                    ?.let { it.start }
                    ?: fragment.defaultDate()
                showDatePickerDialog(
                    fragment,
                    "FromDateDialog",
                    start.value.toKotlinLocalDate()
                )
            }

            R.id.starToEndButton -> {
                val start = filterVM.selectedFilters.value
                    .filterIsInstance<FromDate>()
                    .firstOrNull()
                    ?.let { it.end }
                    ?: fragment.defaultDate()

                showDatePickerDialog(
                    fragment,
                    "ToDateDialog",
                    start.value.toKotlinLocalDate()
                )
            }

            // The form is applied first, so other filters are kept. The brief suspension puts a
            // suspension point between two writes to a StateFlow, which otherwise conflates
            // back-to-back values.
            R.id.applyDateButton -> {
                filterVM.applyFilterState(fragment.buildSearchFilter())
                delay(1.milliseconds)
                filterVM.removeDateFilters()
            }

            R.id.cancelButton -> {
                filterVM.applyFilterState(fragment.buildSearchFilter())
                delay(1.milliseconds)
                filterVM.clearAllFilters()
            }

            // The set pushed to the registry is the one just built from the form.
            R.id.filterButton -> {
                filterVM.applyFilterState(fragment.buildSearchFilter())
                ValnoNixRegistry.setDataFilters(
                    filterVM.selectedFilters.value
                )
                // The action view collapses only when the host is an AppCompatActivity with a
                // support action bar.
                val activity = fragment.activity as? AppCompatActivity
                activity?.let { it.supportActionBar?.collapseActionView() }
            }
        }
    }

}
