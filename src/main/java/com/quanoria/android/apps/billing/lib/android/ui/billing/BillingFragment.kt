/*
 * Inflates the premium layout, adds the feature list as a child fragment on first creation, and
 * sets this fragment as the click listener of all three buttons. onButtonClicked handles the buy,
 * monthly and close ids. Two coroutines bound to the view's lifecycle push each price update into
 * the binding and report every purchase result that is not OK. The view model lives in this
 * fragment's own store, so it outlasts the view and is shared by every call.
 */
package com.quanoria.android.apps.billing.lib.android.ui.billing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.features.FeatureListFragment
import app.paywall.ProductScreen
import app.subscription.model.SubscriptionView
import billingbase.BaseFragment
import billingbinding.BillingLayoutBinding
import com.melralor.gps.location.R
import feedback.showErrorFragment
import kotlinx.coroutines.launch

/**
 * The premium screen (the navigation graph's billingFragment): the group's subscriptions with their
 * prices, the features they unlock (FeatureListFragment), and a button to buy each. A purchase flow
 * that ends unpaid shows the app's message.
 */
class BillingFragment : BaseFragment() {

    var binding: BillingLayoutBinding? = null

    val viewModel: ProductScreen by lazy {
        // Created on first use, which must come after the fragment is attached, because the store
        // and the default factory need it.
        ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)[ProductScreen::class.java]
    }

    override fun getScreenName(): String = "BillingView"

    override fun getTitleResId(): Int = R.string.settings_title_subscriptions

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<BillingLayoutBinding>(inflater, R.layout.billing_layout, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireNotNull(binding)
        // After recreation the child fragment manager restores the list itself, so it is added
        // only once.
        if (savedInstanceState == null) {
            childFragmentManager.commit {
                // The features are copied into an ArrayList, a type the bundle can store.
                replace(R.id.billing_features, FeatureListFragment::class.java, bundleOf("features" to ArrayList(viewModel.features)))
            }
        }
        binding.primaryButton.setOnClickListener(this)
        binding.secondaryButton.setOnClickListener(this)
        binding.extraButton.setOnClickListener(this)
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission is cast to SubscriptionView; any other type throws and ends the
            // collection.
            viewModel.prices.collect { binding.view = it as SubscriptionView }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.dataSource.purchaseResults.collect { result ->
                // Anything but OK leaves the app as it was (unpaid) and says so.
                if (result.responseCode != 0) {
                    // The billing debug message travels to the error screen wrapped in an
                    // exception.
                    showErrorFragment(getString(R.string.billing_purchase_failed), IllegalStateException(result.debugMessage))
                }
            }
        }
    }

    override fun onButtonClicked(buttonResId: Int) {
        when (buttonResId) {
            // The annual flag picks the plan: true for the buy button, false for the monthly one.
            R.id.billing_buy_button -> viewModel.buy(requireActivity(), annual = true)
            R.id.billing_monthly_button -> viewModel.buy(requireActivity(), annual = false)
            // Leaves the screen without buying.
            R.id.billing_close_button -> findNavController().popBackStack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding once the view is gone, so the fragment does not hold it.
        binding = null
    }
}
