/*
 * Shows the login form. Four buttons use the fragment as their click listener, and onEvent runs
 * handleButtonClick in the view's lifecycle scope. A listener takes results sent under
 * "AuthForgotPasswordDialog". The CachedStringFilter view model comes from the fragment's own
 * ViewModelStore and is reached through the binding, which exists only between onCreateView and
 * releaseBinding.
 */
package com.quanoria.android.apps.auth.lib.android.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import results.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import base.BaseFragment
import base.FragmentInfo
import base.ScreenInfo
import app.ui.bindings.FormBinding as EntryBinding
import app.selbelia.ResultAdapter
import app.drawing.CallbackDispatcher
import app.main.MainHub
import kotlinx.coroutines.launch
import app.filter.CachedStringFilter
import app.filter.StringFilter
import app.filter.handleButtonClick

class LoginFragment : BaseFragment<StringFilter>() {
	
	override fun getAnalyticsScreen(): ScreenInfo{ return FragmentInfo("AuthLoginView") }
	
	lateinit var fragmentHelper: MainHub
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		fragmentHelper = MainHub(this)
	}
	
	var binding:EntryBinding? = null
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val binding = EntryBinding.inflate(inflater,container,false,null)
		val viewModel: StringFilter = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)[CachedStringFilter::class.java]
		binding.viewModel = viewModel
		binding.lifecycleOwner = viewLifecycleOwner
		this.binding = binding

		return requireBinding().root
	}
	
	override fun onEvent(viewId:Int){
		// With the view lifecycle scope, an unfinished click coroutine is cancelled when the view
		// is destroyed, not when the fragment is.
		viewLifecycleOwner.lifecycleScope.launch {
			handleButtonClick(viewId)
		}
	}

	override fun releaseBinding() {
		binding = null
	}
	
	override fun onViewCreated(savedInstanceState: Bundle?) {

		// The binding is fetched once here, so the four listener calls share one null check.
		val viewBinding = requireBinding()
		viewBinding.saveButton.setOnClickListener(this)
		viewBinding.confirmButton.setOnClickListener(this)
		viewBinding.deleteButton.setOnClickListener(this)
		viewBinding.resetButton.setOnClickListener(this)
		setFragmentResultListener("AuthForgotPasswordDialog", ResultAdapter(ResultAdapter(CallbackDispatcher(24, this), 5), 3))
	}
	
	fun requireBinding(): EntryBinding {
		return requireNotNull(binding)
	}
	
	/**
	 * Written out in full instead of calling requireNotNull, but it throws
	 * IllegalArgumentException with the same default message. A missing view model therefore fails
	 * the same way as in the other auth fragments.
	 */
	override fun getViewModel() : StringFilter{
		val message ="Required value was null."
		val viewBinding:EntryBinding = requireBinding()
		val viewModel:StringFilter? = viewBinding.viewModel
		return viewModel ?: throw IllegalArgumentException(message)
	}
}
