package com.melralor.gps.location

import app.download.AppSettings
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
    }
}
