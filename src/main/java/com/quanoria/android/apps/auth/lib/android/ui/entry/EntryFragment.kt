/*
 * Shows the entry screen, with four buttons that use the fragment as their click listener, and
 * onEvent runs handleRegistrationClick for a view id in the view's lifecycle scope. During view
 * setup it colors the footer and spacer to match the title text, registers listeners for results
 * sent under the register, login and terms keys, and hides any open keyboard. The
 * ContactViewModelImpl comes from the fragment's own ViewModelStore and is reached only through
 * the binding. The binding is valid from onCreateView until releaseBinding.
 */
package com.quanoria.android.apps.auth.lib.android.ui.entry

import app.auth.model.MAccount
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import results.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import base.BaseFragment
import base.FragmentInfo
import base.ScreenInfo
import base.UiViewModel
import com.quanoria.android.apps.auth.lib.R
import app.ui.bindings.DetailBinding
import app.selbelia.DialogResultListener
import app.selbelia.ResultAdapter
import app.drawing.CallbackDispatcher
import auth.entry.ContactViewModel
import entry.ContactViewModelImpl
import auth.entry.EntryFragmentCallback
import auth.entry.handleRegistrationClick
import app.main.MainHub
import kotlinx.coroutines.launch
import util.BundleBuilders

class EntryFragment : BaseFragment<ContactViewModel>() {
	
	override fun getAnalyticsScreen(): ScreenInfo{ return FragmentInfo("AuthEntryView") }
	
	lateinit var fragmentHelper: MainHub
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		fragmentHelper = MainHub(this)
	}
	
	var binding:DetailBinding? = null
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val binding = DetailBinding.inflate(inflater,container,false,null)
		val viewModel: ContactViewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)[ContactViewModelImpl::class.java]
		binding.viewModel = viewModel
		binding.lifecycleOwner = viewLifecycleOwner
		this.binding = binding
		// requireBinding reads the field assigned just above, so that assignment must come first
		// or this call throws IllegalArgumentException.
		return requireBinding().root
	}
	
	override fun onEvent(viewId:Int){
		viewLifecycleOwner.lifecycleScope.launch {
			handleRegistrationClick(viewId, this@EntryFragment)
		}
	}
	
	override fun releaseBinding() {
		binding = null
	}
	
	override fun getViewModel():UiViewModel {
		return requireNotNull(requireBinding().viewModel)
	}
	
	override fun onViewCreated(savedInstanceState: Bundle?) {
		requireBinding().primaryButton.setOnClickListener(this)
		requireBinding().secondaryButton.setOnClickListener(this)
		requireBinding().tertiaryButton.setOnClickListener(this)
		requireBinding().closeButton.setOnClickListener(this)
		// defaultColor is the title's text color for the default state, so the footer and spacer
		// follow whatever text color the theme gives the title.
		val color = requireBinding().title.textColors.defaultColor
		requireBinding().footer.setBackgroundColor(color)
		requireBinding().spacer.setBackgroundColor(color)
		// RegisterFragment sends its result under this same key, with the account stored in the
		// bundle under "account".
		setFragmentResultListener("AuthRegisterView", CallbackDispatcher(26, EntryFragmentCallback(this, 0)))
		setFragmentResultListener("AuthLoginView", CallbackDispatcher(25, EntryFragmentCallback(this, 1)))
		setFragmentResultListener("AuthTermsDialog", ResultAdapter(DialogResultListener(1, EntryFragmentCallback(this, 2)), 3))
		// Hide the keyboard if a view of the activity still has focus.
		activity?.let{ it.currentFocus?.let{ focusedView ->
			requireNotNull(ContextCompat.getSystemService(it, InputMethodManager::class.java)).hideSoftInputFromWindow(focusedView.windowToken,0)
		} }
	}
	
	fun requireBinding(): DetailBinding {
		return requireNotNull(binding)
	}
	
	/**
	 * Navigates to phoneSetupFragment with the account under "account", the same key
	 * RegisterFragment uses in its result bundle.
	 */
	fun onRegisterSuccess(account: MAccount){
		BundleBuilders.navigate(
			this,
			R.id.phoneSetupFragment,
			BundleBuilders.bundleOf(Pair("account", account))
		)
	}
}
