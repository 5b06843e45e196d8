/*
 * Shows the feature list. onCreateView inflates the binding, gets the view model from this
 * fragment's store and keeps the binding. onViewCreated then sets up the RecyclerView with a
 * kind-0 adapter and feeds it every state the view model's features flow emits. releaseBinding
 * drops the binding, and uiViewModel throws after that.
 */
package app.features

import app.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.FeatureListBinding
import billingbase.ViewModelFragment as BaseFragment
import base.DefaultUiState
import base.UiState
import base.UiViewModel
import bindingcore.BindingBase

class FeatureListFragment : BaseFragment<FeatureViewModelBase>() {

    /**
     * Non-null only from onCreateView until releaseBinding.
     */
    var _binding: FeatureListBinding? = null

    /**
     * Kind 0, so every submitted item must be a Header or a BaseData. The adapter belongs to the
     * fragment, so it outlives each view.
     */
    val adapter = FeatureAdapter(0)

    override val uiState: UiState get() = DefaultUiState
    /**
     * Valid only between view creation in onCreateView and releaseBinding; any other access throws.
     */
    override val uiViewModel: UiViewModel get() = _binding?.viewModel ?: throw IllegalArgumentException("Required value was null.")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = BindingBase.inflateInternal(inflater, R.layout.billing_feature_layout, container, false, null) as FeatureListBinding
        val provider = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
        val modelClass = FeatureViewModel::class
        // qualifiedName is null for local and anonymous classes, which have no stable key.
        val className = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // This key matches the default one ViewModelProvider uses for the class, so other default
        // lookups in the same store get this same instance.
        binding.viewModel = provider.get(
            "androidx.lifecycle.ViewModelProvider.DefaultKey:$className",
            modelClass.java
        ) as FeatureViewModelBase
        // Binding updates follow the view's lifecycle, not the fragment's, since the fragment can
        // outlive its views.
        binding.setLifecycleOwner(viewLifecycleOwner)
        _binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Depends on onCreateView having set the binding first. Fails fast if the view was not created
        // through it.
        requireNotNull(_binding).list.also { list ->
            list.setHasFixedSize(false)
            list.layoutManager = LinearLayoutManager(list.context)
            list.adapter = adapter
        }
        // Each emitted state goes to the adapter unchanged.
        collectFlow(requireNotNull(requireNotNull(_binding).viewModel).features) { state ->
            adapter.submit(state)
        }
    }

    /**
     * After this, uiViewModel throws until onCreateView runs again.
     */
    override fun releaseBinding() {
        _binding = null
    }



}
