/*
 * Handles toolbar menu clicks on the saved screen. Each click first gives the ad library a chance
 * to show an interstitial, then logs an analytics event for the chosen item. Ids not listed fall
 * through without action. Export and import are gated behind premium, and other users are sent to
 * a search screen. Delete all only opens a confirmation dialog, and sorting opens or reuses a sort
 * dialog.
 */
package app.saved

import app.R
import androidx.core.os.bundleOf
import app.firebase.analytics.AnalyticsTracker
import files.FileLauncher as BillingRepository
import app.dialogs.SortTypeDialog
import app.download.AppSettings
import com.quanoria.android.apps.ads.lib.android.main.showInterstitialAdIfNeeded
import app.location.SelectionOptions as SortType
import com.melralor.gps.location.ui.saved.SavedFragment
import com.melralor.gps.location.ui.saved.SavedViewModelImpl
import kotlinx.coroutines.CoroutineScope

class SavedMenuClick(
    val fragment: SavedFragment,
    val menuId: Int
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // This runs for every menu id, including ids the when below ignores.
        fragment.advertViewer.showInterstitialAdIfNeeded()

        when (menuId) {
            R.id.saved_delete_all -> {
                AnalyticsTracker.instance.logEvent("SavedRemoveAllClick", emptyMap())
                val routing = fragment.routing
                val context = routing.context
                val message = context.getString(R.string.saved_delete_all_message)
                val cancelText = context.getString(R.string.saved_cancel)
                val confirmText = context.getString(R.string.saved_delete)
                // No data is removed here; the dialog is tagged DeleteAllConfirmDialog and has no
                // title and no arguments.
                BillingRepository.showConfirmDialog(
                    196,
                    null,
                    routing.fragment,
                    "DeleteAllConfirmDialog",
                    null,
                    message,
                    confirmText,
                    cancelText
                )
            }

            R.id.saved_export_all -> {
                AnalyticsTracker.instance.logEvent("ExportAllDataClick", emptyMap())
                if (fragment.featureService.billing.isPremium()) {
                    // The export runs as a task handed to the view model, not inside this
                    // coroutine.
                    fragment.requireViewModel().launchTask(ExportAllDataTask(fragment))
                } else {
                    fragment.routing.navigateToSearch("ExportData")
                }
            }

            R.id.saved_import -> {
                AnalyticsTracker.instance.logEvent("ImportDataClick", emptyMap())
                if (fragment.featureService.billing.isPremium()) {
                    // Any exception from launching the picker is discarded, so the click then has
                    // no visible effect; all MIME types are offered.
                    runCatching { fragment.importLauncher.launch(arrayOf("*/*")) }
                } else {
                    fragment.routing.navigateToSearch("ImportData")
                }
            }

            R.id.saved_sort -> {
                AnalyticsTracker.instance.logEvent("OpenSortDataClick", emptyMap())
                val routing = fragment.routing
                val sortType = AppSettings.getSortType((fragment.requireViewModel() as SavedViewModelImpl).dataStore.asReader())
                val target = routing.fragment
                // The dialog receives the current sort type's position in SortType.entries, and a
                // value missing from the entries would pass -1.
                val args = bundleOf("currentSelection" to SortType.entries.indexOf(sortType))
                // A fragment that is not attached shows nothing, so its child fragment manager is
                // never read while detached.
                if (target.isAdded) {
                    val manager = target.childFragmentManager
                    // Falls back to the fragment itself when its view is not available
                    val owner = runCatching { target.viewLifecycleOwner }.getOrDefault(target)
                    // Reuses a sort dialog that is already attached, otherwise creates a new one
                    val existing = manager.findFragmentByTag("SortDialog") as SortTypeDialog?
                    if (existing != null) {
                        // A reused dialog keeps the arguments it was created with, so its current
                        // selection is not refreshed.
                        existing.show(manager, owner, "SortDialog")
                    } else {
                        // Creation through the declared no-argument constructor requires
                        // SortTypeDialog to have one.
                        SortTypeDialog::class.java.getDeclaredConstructor().newInstance().apply {
                            arguments = args
                            show(manager, owner, "SortDialog")
                        }
                    }
                }
            }

            R.id.map_clear_item -> {
                AnalyticsTracker.instance.logEvent("SavedClearFiltersClick", emptyMap())
                fragment.requireViewModel().clearFilters()
            }

            R.id.saved_open_filters -> {
                AnalyticsTracker.instance.logEvent("SavedOpenFilters", emptyMap())
                fragment.routing.navigateSafely(R.id.action_saved_filters, bundleOf())
            }
        }
    }

}
