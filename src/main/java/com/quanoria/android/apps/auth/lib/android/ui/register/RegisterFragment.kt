/*
 * Shows the registration form, with one action button that uses the fragment as its click
 * listener, and onEvent runs registerClickCoroutine in the view's lifecycle scope. Each account
 * the InputViewModelImpl's result flow emits is handed back under the "AuthRegisterView" key, and
 * the screen is left. A separate listener takes results sent under "AuthTermsDialog". Unlike the
 * other auth fragments, it creates no MainHub.
 */
package com.quanoria.android.apps.auth.lib.android.ui.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import results.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import base.BaseFragment
import base.FragmentInfo
import base.ScreenInfo
import base.UiViewModel
import callbacks.BooleanCallback
import app.ui.bindings.InputBinding
import app.selbelia.DialogResultListener
import app.selbelia.ResultAdapter
import kotlinx.coroutines.launch
import auth.InputViewModel
import auth.registerClickCoroutine
import register.InputViewModelImpl
import util.BundleBuilders

class RegisterFragment : BaseFragment<InputViewModel>() {
	
	override fun getAnalyticsScreen(): ScreenInfo{ return FragmentInfo("AuthRegisterView") }
	
	var binding:InputBinding? = null
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val binding = InputBinding.inflate(inflater,container,false,null)
		val viewModel: InputViewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)[InputViewModelImpl::class.java]
		binding.viewModel = viewModel
		binding.lifecycleOwner = viewLifecycleOwner
		this.binding = binding
		// requireBinding reads the field set just above, so these two lines cannot swap order.
		return requireBinding().root
	}
	
	override fun onEvent(viewId:Int){
		viewLifecycleOwner.lifecycleScope.launch {
			registerClickCoroutine(viewId, this@RegisterFragment)
		}
	}
	
	override fun releaseBinding() {
		this.binding = null
	}
	
	override fun getViewModel(): UiViewModel {
		return requireNotNull(requireBinding().viewModel)
	}
	
	override fun onViewCreated(savedInstanceState: Bundle?) {
		requireBinding().actionButton.setOnClickListener(this)
		// Taken from the binding rather than the provider, so it is the same instance set in
		// onCreateView. It throws if the binding has been released.
		val viewModel:InputViewModel = requireNotNull(requireBinding().viewModel)
		// Each account the flow emits is sent as a fragment result under "AuthRegisterView" with
		// key "account", and the form goes back to EntryFragment, which takes that result at once
		// and navigates to phone setup (left pending, it would send the next entry screen away).
		collectFlow(viewModel.resultFlow()) { account ->
			setFragmentResult("AuthRegisterView", BundleBuilders.bundleOf("account" to account))
			// When no NavController is found, the result is still set but the fragment stays on
			// screen.
			BundleBuilders.navControllerOrNull(this)?.navigateUp()
		}
		setFragmentResultListener("AuthTermsDialog", ResultAdapter(DialogResultListener(1, BooleanCallback(6, this)), 3))
	}
	
	fun requireBinding(): InputBinding {
		return requireNotNull(binding)
	}
}
