package di

import androidx.preference.PreferenceManager
import app.bridge.AppHelper
import app.download.MediaFileManager
import app.location.format.LocationFormatter
import app.datastore.SharedPreferencesDataStore
import app.storage.DataStore
import app.sync.LocationReaderController
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import photo.TextPhoto
import prefs.LocalPrefs
import advert.AdvertViewer
import analytics.AnalyticsViewer
import config.RemoteConfig
import net.ApiEndpoints
import t4.AppLifecycleManager

/**
 * Application component (singleton scope). Each provider is DoubleCheck-wrapped, so each object is
 * built once per application.
 */
class AppComponent(val applicationContextModule: ApplicationContextModule) : GeneratedComponent,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint {

    /** The app's settings: the default preferences, which the settings screen writes. */
    val storeProvider: Provider<DataStore> = DoubleCheck.provider(Provider {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)
        SharedPreferencesDataStore(
            PreferenceManager.getDefaultSharedPreferences(context),
            context.packageName + "_preferences"
        )
    })

    val localPrefsProvider: Provider<LocalPrefs> = DoubleCheck.provider(Provider {
        LocalPrefs(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule))
    })

    /** The app's location reader, which the app creates at its start. */
    val locationReaderControllerProvider: Provider<LocationReaderController> =
        Provider { requireNotNull(LocationReaderController.instance) }

    val textPhotoProvider: Provider<TextPhoto> = DoubleCheck.provider(Provider { TextPhoto() })

    val advertViewerProvider: Provider<AdvertViewer> = DoubleCheck.provider(Provider { AdvertViewer() })

    val analyticsViewerProvider: Provider<AnalyticsViewer> = DoubleCheck.provider(Provider { AnalyticsViewer() })

    val remoteConfigProvider: Provider<RemoteConfig> = DoubleCheck.provider(Provider { RemoteConfig() })

    /**
     * The helper the map, saved-locations and home screens format locations and find photos with.
     * Not scoped: each call makes a new one, its slots set for that role: the context, the
     * location formatter, the media files and the servers.
     */
    fun connectivityMonitor(): AppHelper = AppHelper().apply {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)
        config = context
        handle = LocationFormatter(context)
        cache = MediaFileManager(context, Dispatchers.IO, AppLifecycleManager.instance)
        holder = ServiceLocator(ApiEndpoints())
    }

    /** No flag turns the fragments' getContext fix off, so it stays on. */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
}
