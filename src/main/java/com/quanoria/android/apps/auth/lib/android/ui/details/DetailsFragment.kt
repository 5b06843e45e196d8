/*
 * Shows the details screen for the current account: it inflates an ActionRowBinding, binds a
 * ProfileViewModelImpl to it, and puts the child fragment chosen by AccountHelper.config into
 * detailsContainer. The confirm and cancel buttons use the fragment as their click listener, and
 * onEvent runs DetailsClickCoroutine for a view id. The binding exists from onCreateView until
 * releaseBinding, and onViewCreated and getViewModel throw IllegalArgumentException outside that
 * window.
 */
package com.quanoria.android.apps.auth.lib.android.ui.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.commit
import androidx.fragment.app.setFragmentResultListener
import results.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import base.BaseFragment
import base.FragmentInfo
import base.ScreenInfo
import com.quanoria.android.apps.auth.lib.R
import app.account.AccountHelper
import app.ui.bindings.ActionRowBinding
import app.account2.DetailsClickCoroutine
import app.account2.ProfileViewModel
import details.ProfileViewModelImpl
import app.selbelia.ResultAdapter
import app.drawing.CallbackDispatcher
import app.main.MainHub
import kotlinx.coroutines.launch
import util.BundleBuilders

class DetailsFragment : BaseFragment<ProfileViewModel>() {
	
	override fun getAnalyticsScreen(): ScreenInfo{ return FragmentInfo("AuthDetailsView") }
	
	lateinit var fragmentHelper: MainHub
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		fragmentHelper = MainHub(this)
	}
	
	var binding:ActionRowBinding? = null
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val binding = ActionRowBinding.inflate(inflater,container,false, null)
		// The view model is tied to the fragment's own ViewModelStore, so a recreated view gets
		// back the same ProfileViewModelImpl instance for as long as the fragment lives.
		val viewModel: ProfileViewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)[ProfileViewModelImpl::class.java]
		binding.viewModel = viewModel
		binding.lifecycleOwner = viewLifecycleOwner
		this.binding = binding
		return binding.root
	}
	
	override fun onEvent(viewId:Int){
		// The coroutine runs in the view lifecycle scope, so a click coroutine still running when
		// the view is destroyed is cancelled.
		viewLifecycleOwner.lifecycleScope.launch {
			DetailsClickCoroutine(viewId, this@DetailsFragment).invoke(this)
		}
	}

	override fun releaseBinding() {
		binding = null
	}
	
	override fun onViewCreated(savedInstanceState: Bundle?) {
		requireNotNull(binding).confirmButton.setOnClickListener(this)
		requireNotNull(binding).cancelButton.setOnClickListener(this)
		
		setFragmentResultListener("AuthDeleteAccountDialog",
			ResultAdapter(
				ResultAdapter(CallbackDispatcher(23, this), 4),
				3
			)
		)
		
		// The configured details screen is added as a child fragment for the current account.
		val (fragmentClass, args) = requireNotNull(AccountHelper.config).detailsScreen(BundleBuilders.toAccountInfo(getViewModel().accountFlow().value))
		// After recreation the child FragmentManager restores the child fragment by itself, so
		// adding it again without this check would put a second copy in the container. The account
		// passed in is the flow's value at this moment, and later emissions do not replace the
		// child.
		if (childFragmentManager.findFragmentById(R.id.detailsContainer) == null) childFragmentManager.commit {
			setReorderingAllowed(true)
			add(R.id.detailsContainer, fragmentClass.java, args)
		}
	}

	override fun getViewModel(): ProfileViewModel = requireNotNull(requireNotNull(binding).viewModel)
}
