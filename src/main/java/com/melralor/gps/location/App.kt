package com.melralor.gps.location

import androidx.core.os.bundleOf
import app.account.AccountHelper
import app.account.AuthConfig
import app.billing.PremiumFeatures
import billing.BillingDataSourceImpl
import app.sync.ui.SyncFragment
import auth.account.Account
import app.applet.MainApplet
import app.ads.model.AdConfigData
import app.ads2.AdsManager
import com.google.android.gms.internal.measurement.K1_2
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds
import app.download.AppSettings
import app.feedback.FeedbackManager
import app.remotemessage.RemoteMessageHandler
import auth.account.LoggedUserInfoProvider
import app.sync.LocationProvider
import app.sync.LocationReaderController
import di.AppComponent
import loginconfig.LoginSettings
import t4.AppLifecycleManager
import t4.AppStartPriority
import androidx.lifecycle.lifecycleScope
import app.fragment.Context2
import app.recommendation.RateCounterStore
import app.recommendation.StartedLifecycleCollector
import kotlinx.coroutines.launch
import t4.q_2
import androidx.work.Configuration
import app.photo.content.PreviewContentHolder

/**
 * The application. Its generated base [Hilt_App] builds the application component; the
 * lifecycle manager that runs the app-start work is created here, before any activity, and then
 * the app's location reader, which needs it.
 */
class App : Hilt_App(), LocationProvider, Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        AppLifecycleManager.instance = AppLifecycleManager(this)
        // The lifecycle library's component, with the context its invitation config reads.
        q_2.Y = q_2.Component(this)
        // Shows the forced-update notice or the remote message at each app start and config change.
        if (RemoteMessageHandler.instance == null) RemoteMessageHandler.instance = RemoteMessageHandler()
        // Puts the feedback prompt (its rate limit) in the app-start sequence.
        FeedbackManager()
        // At each app start, once its activity is started, fetches the maker's recommended apps and shows them.
        requireNotNull(AppLifecycleManager.instance).addTask(AppStartPriority(0.95)) { activity ->
            activity.lifecycleScope.launch(block = StartedLifecycleCollector(activity as Context2, RateCounterStore()))
        }
        // Reads with the settings' location request, starting and stopping its updates with the
        // app's lifecycle and the granted permissions; the graph hands out this instance.
        val settings = (generatedComponent() as AppComponent).storeProvider.get()
        LocationReaderController.instance =
            LocationReaderController(AppSettings.getLocationRequest(settings.asReader()), this)
        // What the app hands the auth library: its data store, and the signed-in account's provider
        // (the cloud client's token, the listeners told of a removed account).
        MainApplet.dataStore = settings
        val accounts = LoggedUserInfoProvider()
        AccountHelper.dataStore = accounts
        AccountHelper.service = accounts
        // The auth server knows the app by its id.
        LoginSettings.current = LoginSettings(requireNotNull(AppLifecycleManager.instance).appId)
        // The signed-in account's details show the app's cloud-sync screen.
        AccountHelper.config = object : AuthConfig {
            override fun detailsScreen(account: Account) = SyncFragment::class to bundleOf("account" to account)
        }
        // The signed-in account's saved locations sync with the cloud from the app's first start on.
        (generatedComponent() as AppComponent).startCloudSync()
        // The saved locations' notification radii are registered as geofences at each start.
        (generatedComponent() as AppComponent).startGeofences()
        // The photo explorer's photos: the saved locations' (di/AppComponent).
        PreviewContentHolder.instance = PreviewContentHolder((generatedComponent() as AppComponent).previewContentProvider())
        // The ads library's configuration. No first-commit code sets it (nor holds its cooldown and
        // durations): test mode, so AdLoader asks the network's sample units; the times are this build's.
        AdsManager.config = AdConfigData(
            AdConfigData.Cooldown(30.seconds),
            AdConfigData.Durations(1.hours, 1.hours, 1.hours),
            K1_2(0),
            K1_2(0),
        )
        // What the app hands the billing library: its subscriptions and the features they unlock.
        BillingDataSourceImpl.instance = BillingDataSourceImpl(PremiumFeatures.groups(this))
    }

    /** WorkManager's setup: the app's workers (the cloud upload) are made by its graph. */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory((generatedComponent() as AppComponent).workerFactory()).build()
}
