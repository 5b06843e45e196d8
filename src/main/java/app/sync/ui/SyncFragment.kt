/*
 * Shows the sync status and starts a sync when clicked. onCreateView creates the binding, which
 * holds the AccountViewModelImpl, and onBindingCleared drops it. After that, both view model flows
 * redraw the screen through updateSyncState.
 */
package app.sync.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.billing.BillingManager
import app.databinding.FragmentSyncBinding
import app.firebase.analytics.AnalyticsHost
import app.selbelia.SelbeLia
import app.resources.StringResources
import app.scope.DefaultSyncScope
import app.scope.SyncScope
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.account.AccountViewModelImpl

public class SyncFragment : BaseFragment<AccountViewModel>() {

    private var bindingOrNull: FragmentSyncBinding? = null

    lateinit var billing: BillingManager

    lateinit var routing: SelbeLia

    override val syncScope: SyncScope
        get() = DefaultSyncScope

    /**
     * Throws if read before onCreateView or after onBindingCleared, and this also applies to
     * viewModel below.
     */
    val binding: FragmentSyncBinding
        get() = requireNotNull(bindingOrNull)

    override val viewModel: AccountViewModel
        get() = requireNotNull(binding.viewModel)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentSyncBinding.inflate(inflater, container, false).also {
            // The view model comes from this fragment's own store and default factory.
            it.viewModel = ViewModelProvider(
                viewModelStore,
                defaultViewModelProviderFactory,
                defaultViewModelCreationExtras
            )[AccountViewModelImpl::class.java]

            it.lifecycleOwner = viewLifecycleOwner
            bindingOrNull = it
        }.root
    }

    /**
     * The collectors are set up before the first updateSyncState, so the screen is drawn once
     * right away and again on every emission.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
        with(viewModel) {
            collectOnView(syncProgress) { updateSyncState() }
            collectOnView(dataFlow) { updateSyncState() }
        }
        binding.syncButton.setOnClickListener(this)
        updateSyncState()
    }

    override fun onViewClicked(viewId: Int) {
        when (viewId) {
            R.id.syncApp -> {
                AnalyticsHost.instance.logEvent("SyncClick", emptyMap())
                // Non-premium users are sent to navigateToSearch with the DataSync tag instead of
                // starting a sync.
                if (billing.isPremium()) viewModel.sync() else routing.navigateToSearch("DataSync")
            }
        }
    }

    override fun onBindingCleared() {
        bindingOrNull = null
    }

    fun updateSyncState() {
        val progress = viewModel.syncProgress.value.toInt()
        val hasAccount = viewModel.dataFlow.value
        // A nonzero progress shows the sync_progress text filled with the number, and zero falls
        // back to the plain sync string.
        binding.statusText.text =
            if (progress != 0) context?.getString(R.string.sync_progress, progress)
                .toString() else StringResources.of(R.string.sync, this)
        // Example: progress 40 with dataFlow true shows the button disabled and the loader
        // visible, while progress 0 hides both whatever dataFlow holds.
        if (progress == 0) {
            binding.loader.hide()
            binding.syncButton.visibility = View.GONE
        } else {
            binding.syncButton.visibility = View.VISIBLE
            binding.syncButton.isEnabled = !hasAccount
            binding.loader.visibility = if (!hasAccount) View.GONE else View.VISIBLE
        }
    }
}
