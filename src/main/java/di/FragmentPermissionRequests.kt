/*
 * Serves as the fragment-level injection component: it keeps the fragment, six providers whose
 * objects come from ScopedProviderFactory with kind 1, and builders for PermissionRequest objects
 * bound to the fragment. DoubleCheck defers construction until the first get(), so init only wires
 * providers, and each provider then returns one instance for the life of this component.
 * ScopedProviderFactory reads the fragment, fineLocationRequest and some of these providers back
 * from this object.
 */
package di

import altitude.AltimeterFragmentInjector
import android.os.Build
import androidx.fragment.app.Fragment
import bluetooth.BluetoothRequests
import compass.CompassFragmentInjector
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import export.ExportController
import javax.inject.Provider
import app.map.MapDependencies
import overlay.OverlayController
import overlay.OverlayRenderer
import permissions.PermissionRequest
import permissions.PermissionSpec
import rating.FeedbackDialogInjector
import rating.RatingDialogInjector
import rating.RatingPrompt
import settings.SettingsFragmentInjector
import speed.SpeedometerFragmentInjector
import tools.AreaFragmentInjector
import tools.BearingFragmentInjector
import tools.ConverterFragmentInjector
import tools.CoordinatesFragmentInjector
import tools.DistanceFragmentInjector
import tools.LevelFragmentInjector
import tools.MoonFragmentInjector
import tools.SunFragmentInjector
import tools.TimezoneFragmentInjector
import tools.ToolsFragmentInjector

class FragmentPermissionRequests(
    val appComponent: AppComponent,
    activityRetainedComponent: ActivityRetainedComponentImpl,
    val activityComponent: ActivityComponentImpl,
    fragment: Fragment
) : CompassFragmentInjector, ToolsFragmentInjector, CoordinatesFragmentInjector, DistanceFragmentInjector,
    AreaFragmentInjector, ConverterFragmentInjector, BearingFragmentInjector, SunFragmentInjector,
    MoonFragmentInjector, TimezoneFragmentInjector, LevelFragmentInjector, SpeedometerFragmentInjector,
    AltimeterFragmentInjector, RatingDialogInjector, FeedbackDialogInjector, SettingsFragmentInjector,
    fa.b_2, GeneratedComponent {
    val fragment: Fragment
    val mapDependenciesProvider: Provider<MapDependencies>
    val bluetoothRequestsProvider: Provider<BluetoothRequests>
    val exportControllerProvider: Provider<ExportController>
    val overlayRendererProvider: Provider<OverlayRenderer>
    val overlayControllerProvider: Provider<OverlayController>
    val ratingPromptProvider: Provider<RatingPrompt>
    init {
        this.fragment = fragment
        // The ids are 0 to 5 in ScopedProviderFactory's kind 1 branch; the controller (id 3) pulls
        // its renderer from overlayRendererProvider (id 4), so both share one renderer regardless
        // of init order.
        this.mapDependenciesProvider = DoubleCheck.provider(ScopedProviderFactory<MapDependencies>(appComponent, this, 0, 1))
        this.bluetoothRequestsProvider = DoubleCheck.provider(ScopedProviderFactory<BluetoothRequests>(appComponent, this, 1, 1))
        this.exportControllerProvider = DoubleCheck.provider(ScopedProviderFactory<ExportController>(appComponent, this, 2, 1))
        this.overlayRendererProvider = DoubleCheck.provider(ScopedProviderFactory<OverlayRenderer>(appComponent, this, 4, 1))
        this.overlayControllerProvider = DoubleCheck.provider(ScopedProviderFactory<OverlayController>(appComponent, this, 3, 1))
        this.ratingPromptProvider = DoubleCheck.provider(ScopedProviderFactory<RatingPrompt>(appComponent, this, 5, 1))
    }

    /**
     * PermissionSpec takes the message before the title; these are the same location string
     * resources the activity-level bluetooth case uses.
     */
    fun fineLocationRequest(): PermissionRequest {
        val fragment = this.fragment
        val permissions = listOf("android.permission.ACCESS_FINE_LOCATION")
        val title = fragment.getString(2132017791)
        val message = fragment.getString(2132017790)
        return PermissionRequest(
            fragment, 
            PermissionSpec(
                permissions, 
                message, 
                title, 
                null
            )
        )
    }

    fun notificationRequest(): PermissionRequest {
        val fragment = this.fragment
        // POST_NOTIFICATIONS is a runtime permission only from API 33; on older devices the spec
        // carries an empty permission list.
        val permissions = if (Build.VERSION.SDK_INT >= 33) {
            listOf("android.permission.POST_NOTIFICATIONS")
        } else emptyList()
        val title = fragment.getString(2132017789)
        val message = fragment.getString(2132017788)
        return PermissionRequest(
            fragment, 
            PermissionSpec(
                permissions, 
                message, 
                title, 
                null
            )
        )
    }

    fun backgroundLocationRequest(): PermissionRequest {
        val fragment = this.fragment
        // Background location is a separate permission from API 29; below that the list is empty.
        val permissions = if (Build.VERSION.SDK_INT >= 29) {
            listOf("android.permission.ACCESS_BACKGROUND_LOCATION")
        } else emptyList()
        // Formats through the fragment's nullable context; if it is null, the safe call yields
        // null and toString() turns it into the text "null".
        val title = fragment.context?.getString(2132017677, O.o_2.m()).toString()
        val message = fragment.context?.getString(2132017676, O.o_2.m()).toString()
        return PermissionRequest(
            fragment, 
            PermissionSpec(
                permissions, 
                message, 
                title, 
                null
            )
        )
    }
}
