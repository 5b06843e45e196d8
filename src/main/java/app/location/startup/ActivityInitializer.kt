/*
 * Sets up a host activity when its context becomes available, choosing the work by `kind`. For
 * kind 0 it fills a `MainActivity`'s members once, from the activity's generated component, from
 * `AppModule` and from shared objects. Any other kind installs the AppCompat view factory and
 * starts the AppCompat delegate with the saved state.
 */
package app.location.startup

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import androidx.appcompat.app.AppCompatActivity
import com.melralor.gps.location.ui.MainActivity
import compass.GpsCompass
import core.ContextHolder
import gps.GpsEnabledHandler
import valnonix.ValnoNix
import app.fragment.S
import injection.ActivityComponentImpl
import modules.AppModule
import radar.TerrainRadar

/**
 * `kind` 0 needs `host` to be a `MainActivity`, because the cast below throws `ClassCastException`
 * for any other activity.
 */
class ActivityInitializer(
    private val host: AppCompatActivity,
    private val kind: Int
) : OnContextAvailableListener {

    override fun onContextAvailable(context: Context) {
        when (kind) {
            0 -> {
                val activity = host as MainActivity
                // The flag is set before any member is filled, so a later callback on the same
                // activity does nothing. If a provider throws partway through, the flag stays true
                // and no later callback retries.
                if (!activity.injected) {
                    activity.injected = true

                    // Fill the injected members from the activity's generated component
                    val component = activity.generatedComponent() as ActivityComponentImpl

                    activity.locationReader = AppModule.provideLocationReader()

                    // The GPS handler is built by hand: it gets the component's fragment activity,
                    // a settings-result launcher and a settings client before it is stored on the
                    // activity.
                    val fragmentActivity = component.fragmentActivityProvider.get()
                    val gpsHandler = GpsEnabledHandler()
                    gpsHandler.activity = fragmentActivity
                    // AndroidX requires `registerForActivityResult` to run before the activity is
                    // started, which holds inside this context-available callback. Each result is
                    // routed back to the handler.
                    gpsHandler.settingsLauncher = fragmentActivity.registerForActivityResult(S(5)) { result ->
                        gpsHandler.onSettingsResult(result)
                    }
                    // This throws `IllegalStateException` if `ContextHolder` has no instance yet,
                    // so that instance must exist before this callback runs.
                    val contextHolder = requireNotNull(ContextHolder.instance)
                    V6.g_2.a
                    gpsHandler.settingsClient = S6.a_2(contextHolder.context, null, S6.a_2.k, u6.b_2.n0, u6.e_2.c)
                    activity.gpsEnabledHandler = gpsHandler

                    activity.dataStore = component.singletonComponent.dataStoreProvider.get()
                    activity.locationPermissionHandler = component.locationPermissionHandlerProvider.get()
                    activity.textPhoto = AppModule.provideTextPhoto()
                    val valnoNix = ValnoNix
                    E6.a_2.a(valnoNix)
                    activity.valnoNix = valnoNix
                    activity.gpsCompass = GpsCompass
                    activity.advertViewer = AppModule.provideAdvertViewer()
                    activity.terrainRadar = TerrainRadar
                    activity.wearInstallHelper = component.wearInstallHelperProvider.get()
                }
            }
            else -> {
                // `consumeRestoredStateForKey` gives null on a fresh start, and it removes the
                // bundle, so a second call also gets null.
                val lifecycle = host.delegate
                lifecycle.installViewFactory()
                lifecycle.onCreate(host.savedStateRegistry.consumeRestoredStateForKey("androidx:appcompat"))
            }
        }
    }
}
