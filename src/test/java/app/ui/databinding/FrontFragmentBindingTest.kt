/*
 * Checks that the home screen's generated binding shows what a view model's state flows hold. A
 * local Model overrides the view model's flows with MutableStateFlow fields that the test can set,
 * and its two process methods do nothing. The binding is inflated against a resumed activity that
 * is also its lifecycle owner, so new flow values reach the views once the main looper runs.
 */
package app.ui.databinding

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.location.LocationData
import app.location.LocationDataParams
import app.sync.ProviderState
import com.melralor.gps.location.R
import frontscreen.FrontViewModel
import frontscreen.LocationViewState
import frontscreen.TimerViewState
import java.io.File
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The home screen's binding shows the view model's location and timer states. */
@RunWith(RobolectricTestRunner::class)
class FrontFragmentBindingTest {
    private class Model : FrontViewModel() {
        override val locationState = MutableStateFlow(LocationViewState(null, null, null, null, null))
        override val timerState = MutableStateFlow(TimerViewState(null))
        override val statusState = MutableStateFlow(ProviderState.Started)
        override val events = MutableSharedFlow<app.location.DrawResultWithLocationData>()
        override fun processDrawResult(imageUri: File, styleId: Long?, drawInput: LocationData) {}
        override fun processLocation(drawInput: LocationData, params: LocationDataParams) {}
    }

    private val model = Model()
    /**
     * Built once per test instance. The activity goes through create, start and resume before
     * inflating, so the binding has a running lifecycle to collect the flows on. The layout is
     * inflated under the app theme set on that activity.
     */
    private val binding: FrontFragmentBinding = run {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().start().resume().get()
        activity.setTheme(R.style.Theme_GpsLocation)
        FrontFragmentBinding.inflate(activity.layoutInflater, null, false).also {
            it.viewModel = model
            it.lifecycleOwner = activity
        }
    }

    private fun text(view: TextView) = view.text.toString()

    @Test
    fun showsTheLocationAndItsAge() {
        model.locationState.value = LocationViewState("40.689247", "-74.044502", "93.0 m", "±5.0 m", null)
        model.timerState.value = TimerViewState(3)
        // Setting a flow only schedules a rebind; idling the main looper lets the rebind run
        // before the views are read.
        ShadowLooper.idleMainLooper()

        assertEquals("40.689247", text(binding.latitudeText))
        assertEquals("-74.044502", text(binding.longitudeText))
        assertEquals("93.0 m", text(binding.distanceText))
        assertEquals("±5.0 m", text(binding.detailText))
        // The state gives no value for the subtitle, so it shows an empty string and no
        // placeholder.
        assertEquals("", text(binding.subtitleText))
        assertEquals("3 s", text(binding.secondaryText))
    }
}
