package com.melralor.gps.location

import androidx.core.os.bundleOf
import app.account.AccountHelper
import app.account.AuthConfig
import app.billing.PremiumFeatures
import billing.BillingDataSourceImpl
import app.sync.ui.SyncFragment
import auth.account.Account
import app.applet.MainApplet
import app.download.AppSettings
import auth.account.LoggedUserInfoProvider
import app.sync.LocationProvider
import app.sync.LocationReaderController
import di.AppComponent
import t4.AppLifecycleManager

/**
 * The application. Its generated base [Hilt_App] builds the application component; the
 * lifecycle manager that runs the app-start work is created here, before any activity, and then
 * the app's location reader, which needs it.
 */
class App : Hilt_App(), LocationProvider {

    override fun onCreate() {
        super.onCreate()
        AppLifecycleManager.instance = AppLifecycleManager(this)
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
        // The signed-in account's details show the app's cloud-sync screen.
        AccountHelper.config = object : AuthConfig {
            override fun detailsScreen(account: Account) = SyncFragment::class to bundleOf("account" to account)
        }
        // What the app hands the billing library: its subscriptions and the features they unlock.
        BillingDataSourceImpl.instance = BillingDataSourceImpl(PremiumFeatures.groups(this))
    }
}
