/*
 * Binds the filter form, sends each button click to FilterClickHandler in a coroutine on the
 * view's lifecycle, and fills the form once from the view model's selected filters.
 * buildSearchFilter reads every field back, so the search is made from the form's fields together
 * with the selected filters. The two date pickers' results are listened for by key. When a pick is
 * confirmed, its date goes to FilterTextBinder with index 0 for the start date and 1 for the end.
 */
package com.quanoria.android.apps.gps.filter.lib.android.ui.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.filter.ui.BaseFilterViewModel
import app.filter.ui.FilterClickHandler
import app.filter.ui.FilterTextBinder
import app.filter.ui.FilterViewModel
import base.FragmentInfo
import base.ScreenInfo
import java.time.LocalDate
import java.time.Month
import kotlinx.coroutines.launch
import search.filter.Altitude
import search.filter.ContainsNotification
import search.filter.ContainsPhoto
import search.filter.ContainsPhrase
import search.filter.Distance
import search.filter.FromDate
import search.filter.SearchFilter
import text.LocalizedText
import valnonix.ValnoNixFragmentFilterBinding

/**
 * The gps filter library's filter screen: the form of the saved locations' search filters
 * ([FilterViewModel]). Its buttons go to [FilterClickHandler]; the date pickers' results
 * ("FromDateDialog", "ToDateDialog") are written into the form by [FilterTextBinder]. A dialog
 * (the map's map_filter_dialog), so the screen it opens over is not stopped.
 */
class FilterFragment : DialogFragment(), View.OnClickListener {

    private var binding: ValnoNixFragmentFilterBinding? = null

    fun getAnalyticsScreen(): ScreenInfo = FragmentInfo("FilterView")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ValnoNixFragmentFilterBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        this.binding = binding
        return binding.root
    }

    /**
     * Throws outside the time between onCreateView and onDestroyView, which is the only time the
     * binding is set.
     */
    fun binding(): ValnoNixFragmentFilterBinding = requireNotNull(binding)

    /**
     * Resolved through this fragment's store on each call, so every call returns the same
     * FilterViewModel for the fragment's life.
     */
    fun viewModel(): BaseFilterViewModel =
        ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)[FilterViewModel::class.java]

    fun getViewModel(): Any? = viewModel()

    /** The date a picker starts at when the form has none: today. */
    fun defaultDate(): LocalizedText = LocalizedText(LocalDate.now())

    /** The form as it stands, over the filters selected now. */
    fun buildSearchFilter(): SearchFilter {
        // Field texts are copied as they stand, so an empty field gives an empty string, not null.
        val binding = binding()
        return SearchFilter(
            altitudeFrom = binding.altitudeFromText.text.toString(),
            altitudeTo = binding.altitudeToText.text.toString(),
            distanceFrom = binding.distanceFromText.text.toString(),
            distanceTo = binding.distanceToText.text.toString(),
            dateFrom = binding.fromDateText.text.toString(),
            dateTo = binding.toDateText.text.toString(),
            search = binding.searchText.text.toString(),
            hasToContainPhoto = binding.photoCheckBox.isChecked,
            hasToContainNotification = binding.notificationCheckBox.isChecked,
            source = viewModel().selectedFilters.value,
        )
    }

    /**
     * Every registered button is routed by its view id.
     */
    override fun onClick(v: View) = onEvent(v.id)

    fun onEvent(viewId: Int) {
        // On the view's lifecycle scope, so a handler still running when the view is destroyed is
        // cancelled.
        viewLifecycleOwner.lifecycleScope.launch {
            FilterClickHandler(viewId, this@FilterFragment).onClick()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding()
        binding.clearStartDateButton.setOnClickListener(this)
        binding.starToEndButton.setOnClickListener(this)
        binding.applyDateButton.setOnClickListener(this)
        binding.filterButton.setOnClickListener(this)
        // The cancel button is not a binding field, so it is found by the library's own id;
        // requireNotNull throws if the layout lacks it.
        requireNotNull(binding.root.findViewById<View>(com.quanoria.android.apps.gps.filter.lib.android.R.id.cancelButton)).setOnClickListener(this)
        // A result that was not confirmed gives null, and the form is left as it was.
        setFragmentResultListener("FromDateDialog") { _, result -> pickedDate(result)?.let(FilterTextBinder(this, 0)) }
        setFragmentResultListener("ToDateDialog") { _, result -> pickedDate(result)?.let(FilterTextBinder(this, 1)) }
        // Filled only on first creation, so restored field contents are not overwritten.
        if (savedInstanceState == null) {
            showFilters()
        }
    }

    /** Puts the selected filters into the form; altitude and distance in the settings' units (the summary's). */
    private fun showFilters() {
        val binding = binding()
        // summary is cast to SearchFilter. Altitude and distance are taken from it as text, while
        // dates, phrase and checkboxes come from the filter objects themselves.
        val form = viewModel().summary.value as SearchFilter
        // Each selected filter fills only its own fields, and fields of unselected filters stay
        // empty.
        for (filter in viewModel().selectedFilters.value) {
            when (filter) {
                is Altitude -> {
                    binding.altitudeFromText.setText(form.altitudeFrom)
                    binding.altitudeToText.setText(form.altitudeTo)
                }
                is Distance -> {
                    binding.distanceFromText.setText(form.distanceFrom)
                    binding.distanceToText.setText(form.distanceTo)
                }
                is FromDate -> {
                    // A null start or end shows as empty text.
                    binding.fromDateText.text = filter.start?.toString().orEmpty()
                    binding.toDateText.text = filter.end?.toString().orEmpty()
                }
                is ContainsPhrase -> binding.searchText.setText(filter.phrase)
                // ContainsPhoto and ContainsNotification are matched by equality, not by type.
                ContainsPhoto -> binding.photoCheckBox.isChecked = true
                ContainsNotification -> binding.notificationCheckBox.isChecked = true
            }
        }
    }

    /** The date a date picker's result carries when it was confirmed. */
    private fun pickedDate(result: Bundle): LocalizedText? {
        // A missing okClick also reads as false, so a dismissed picker gives null.
        if (!result.getBoolean("okClick")) return null
        // The month comes back as a serialized Month. LocalDate.of throws on an impossible date,
        // such as year 2023, APRIL, day 31.
        val month = result.getSerializable("month") as Month
        return LocalizedText(LocalDate.of(result.getInt("year"), month, result.getInt("dayOfMonth")))
    }
}
